/*
 * Calls the device initialize endpoint with a caller-built query and forwards the parsed
 * DeviceLoadingResponse to the Handler, tagged with arg1 DEVICE_LOADING. It logs the URL and the
 * raw reply.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.DeviceLoadingResponse;
import com.norlelor.utils.GlobalUtil;

public class DeviceLoadingRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "device/initialize?";

	 
	    public DeviceLoadingRequest(Context context, Handler handler,String postRequest, String method_type) {
			super(context, handler);
			this.mData = postRequest;
			this.mMethodType=method_type;
			// BaseRequest sends mURL, so the query takes effect through this concatenation after
			// the '?' that URL ends with.
			this.mURL=URL+postRequest;
			System.out.println("inside DeviceLoadingRequest, url is "+mURL);
	    }
	    
	   
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside DeviceLoadingRequest, data is "+data);

	        Message msg = new Message();
	       
	        // A null or empty body, per GlobalUtil.isNull, yields obj null. Otherwise obj is a
	        // freshly parsed DeviceLoadingResponse.
	        msg.arg1 = EventType.DEVICE_LOADING;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new DeviceLoadingResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
