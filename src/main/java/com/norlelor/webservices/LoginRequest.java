/*
 * Logs a user in. createRequest builds the email and password query, the constructor appends it to
 * the login URL, and sendResponse parses the body as a LoginResponse and posts it with arg1 LOGIN.
 * The constructor adds no parameter names of its own, so data should be createRequest's output.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.LoginResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

/**
 * class LoginRequest
 *
 */
public class LoginRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/login?";
	public LoginRequest(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mURL =  URL ;
		mURL += data ;
		mMethodType = methodType;
		// the query carries the password, so only the base URL is logged
		System.out.println("inside LoginRequest, url is "+ URL);
	}

	public static String createRequest (String email, String password)
	{
		return "email="+param(email)+"&password="+param(password);
		
	}

	private static String param(String value)
	{
		// String.valueOf turns a null into the text "null", so the encoder never receives null.
		return URLUTF8Encoder.encode(String.valueOf(value), "");
	}
	
	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside LoginRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.LOGIN;
		
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new LoginResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
