/*
 * Sends a user's gender and age to the demographics update endpoint and posts the parsed
 * CommonResponse to the Handler. Callers build the query with createRequest and pass it to the
 * constructor.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class DemographicRequest extends BaseRequest{
    private final String URL = Constants.BASE_URL + "user/demographics/update?";


    public DemographicRequest(Context context, Handler handler, String postRequest, String method_type) {
		super(context, handler);
		mURL = URL + postRequest;
		this.mMethodType=method_type;
		System.out.println("inside DemographicRequest, url is "+mURL);
    }
    
    
    /**
     * Example: ("7", "m", 30) gives "uid=7&gender=m&age=30". age is written in decimal and the
     * strings are joined without URL encoding.
     */
    public static String createRequest(String uid,String gender,int age){
    	
    	return "uid="+uid+"&gender="+gender+"&age="+age;
    	
    }
   
   
    
   @Override
    protected void sendResponse(String data) {
        System.out.println("inside DemographicRequest, data is "+data);

        Message msg = new Message();
       
        // Both arg1 and what are DEMOGRAPHIC here. Since every reply in this package uses
        // DEMOGRAPHIC as what, arg1 is what marks this one.
        msg.arg1 = EventType.DEMOGRAPHIC;
        
        if (GlobalUtil.isNull(data)) {
            msg.what = EventType.DEMOGRAPHIC;
            msg.obj = null;
        } else {
        	
            msg.what = EventType.DEMOGRAPHIC;
            msg.obj = new CommonResponse().fromJson(data);
        }
        getHandler().sendMessage(msg);
        
    }

}
