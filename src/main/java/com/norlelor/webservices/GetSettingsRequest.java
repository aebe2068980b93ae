/*
 * Fetches a user's settings list and forwards the parsed GetSettingsResponse to the Handler,
 * tagged with arg1 GET_SETTINGS.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.GetSettingsResponse;
import com.norlelor.utils.GlobalUtil;

public class GetSettingsRequest extends BaseRequest {
    private final String URL = Constants.BASE_URL + "user/settings/list?";
   
    
    public GetSettingsRequest(Context context, Handler handler,String userId, String method_type) {
		super(context, handler);
		this.mMethodType = method_type;
		// URL ends with '?' and userId is appended directly, so the caller must pass the whole
		// query, including any parameter name.
		this.mURL=URL+userId;
		System.out.println("inside DeviceLoadingRequest, url is "+mURL);
    }
    
   
   
   @Override
    protected void sendResponse(String data) {
        System.out.println("inside DeviceLoadingRequest, data is "+data);

        Message msg = new Message();
       
        // what is DEMOGRAPHIC either way, so receivers match on GET_SETTINGS in arg1 and check obj
        // for null.
        msg.arg1 = EventType.GET_SETTINGS;
        
        if (GlobalUtil.isNull(data)) {
            msg.what = EventType.DEMOGRAPHIC;
            msg.obj = null;
        } else {
        	
            msg.what = EventType.DEMOGRAPHIC;
            msg.obj =new GetSettingsResponse().fromJson(data);
        }
        getHandler().sendMessage(msg);
        
    }
}
