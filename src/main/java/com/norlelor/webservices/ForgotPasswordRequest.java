/*
 * Asks the server to send a password reset email to an address and forwards the parsed
 * ForgotPasswordResponse to the Handler.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.ForgotPasswordResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

public class ForgotPasswordRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "user/password/request/reset/email?email=";

	 
	    public ForgotPasswordRequest(Context context, Handler handler,String email, String method_type) {
			super(context, handler);
			// URL already ends with "email=", so only the value is appended. Unlike the raw ids in
			// other requests, the value passes through URLUTF8Encoder first.
			this.mURL = URL+URLUTF8Encoder.encode(email, "");
			this.mMethodType=method_type;
    }
	    
	   
	   @Override
	    protected void sendResponse(String data) {
	      

	        Message msg = new Message();
	       
	        // arg1 reuses Forgot_Password, the same code BaseRequest sends as what on failures. A
	        // receiver tells them apart by what, which is DEMOGRAPHIC here.
	        msg.arg1 = EventType.Forgot_Password;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new ForgotPasswordResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
