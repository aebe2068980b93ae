/*
 * Completes a password reset. createrequest encodes uid, reset code and new password into a query,
 * the constructor appends it to "user/password/reset?", and sendResponse posts a CommonResponse
 * with arg1 PASSWORD_RESET. The builder is spelled createrequest, all lower case, unlike
 * createRequest in the sibling classes.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

public class PasswordReset extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/password/reset?";
	
	public PasswordReset(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		mURL =  URL + data;
		// the query carries the reset code and new password, so only the base URL is logged
		System.out.println("inside PasswordReset, url is "+ URL);
	}

	public static String createrequest (String uid, String reset_code, String new_password)
	{
		// For uid "u", code "c" and password "p", the text before encoding is
		// "uid=u&reset_code=c&new_password=p"; only the values pass through param.
		return "uid="+param(uid)+"&reset_code="+param(reset_code)+"&new_password="+param(new_password);
		
	}

	private static String param(String value)
	{
		// String.valueOf first turns a null value into the text "null".
		return URLUTF8Encoder.encode(String.valueOf(value), "");
	}
	
	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside PasswordReset, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.PASSWORD_RESET;
		
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new CommonResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
