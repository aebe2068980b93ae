/*
 * Builds a call to the group subscribe endpoint and hands its parsed reply to the caller's Handler
 * as a GroupoSubscriptionResponse. A caller first builds the query with createRequest and passes
 * it to the constructor. The BaseRequest machinery sends it and, on HTTP 200, passes the body to
 * sendResponse.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.GroupoSubscriptionResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

public class AddGroupSubscriptionRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "groups/subscribe?";

	 
	 public AddGroupSubscriptionRequest(Context context, Handler handler,String postRequest, String method_type) {
			super(context, handler);
			this.mMethodType = method_type;
			// postRequest is appended right after the '?' at the end of URL, so it should be a
			// bare query such as createRequest returns.
			this.mURL=URL + postRequest;
			System.out.println("inside AddGroupSubscriptionRequest, url is "+mURL);
	 }
	    
	
	 /**
	  * Values are URL encoded. Example: ("42","a&b",null) gives
	  * "uid=42&text_code=a%26b". The passcode is added only when GlobalUtil.isNull(passCode) is
	  * false.
	  */
	 public static String createRequest(String uid,String textCode,String passCode){
		 
		 if(!GlobalUtil.isNull(passCode))
			 return "uid="+URLUTF8Encoder.encode(uid, "")+"&text_code="+URLUTF8Encoder.encode(textCode, "")+"&passcode="+URLUTF8Encoder.encode(passCode, "");
		 else
			 return "uid="+URLUTF8Encoder.encode(uid, "")+"&text_code="+URLUTF8Encoder.encode(textCode, "");
		 
	 }
	 
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside AddGroupSubscriptionRequest, data is "+data);

	        Message msg = new Message();
	       
	        // arg1 names the operation so the Handler can tell replies apart. what is DEMOGRAPHIC
	        // on both branches. obj is null when GlobalUtil.isNull(data) holds.
	        msg.arg1 = EventType.ADD_SUBSCRIPTION;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new GroupoSubscriptionResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
