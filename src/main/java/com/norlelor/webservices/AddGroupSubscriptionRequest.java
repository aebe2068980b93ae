package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.GroupoSubscriptionResponse;
import com.norlelor.utils.GlobalUtil;

/**
 * Subscribes a user to a group. postRequest is the query string from createRequest and is appended
 * after the trailing "?".
 */
public class AddGroupSubscriptionRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "groups/subscribe?";

	 
	 public AddGroupSubscriptionRequest(Context context, Handler handler,String postRequest, String method_type) {
			super(context, handler);
			this.mMethodType = method_type;
			this.mURL=URL + postRequest;
			System.out.println("inside AddGroupSubscriptionRequest, url is "+mURL);
	 }
	    
	
	 /**
	  * Values are joined without URL encoding. Example: ("42","abc",null) gives
	  * "uid=42&text_code=abc". The passcode is added only when GlobalUtil.isNull(passCode) is
	  * false.
	  */
	 public static String createRequest(String uid,String textCode,String passCode){
		 
		 if(!GlobalUtil.isNull(passCode))
			 return "uid="+uid+"&text_code="+textCode+"&passcode="+passCode;
		 else
			 return "uid="+uid+"&text_code="+textCode;
		 
	 }
	 
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside AddGroupSubscriptionRequest, data is "+data);

	        Message msg = new Message();
	       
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
