/*
 * Asks the server to start a password reset for one user id and reports the CommonResponse to the
 * handler with arg1 PASSWORD_RESET_REQUEST. Unlike most of its siblings, it writes nothing to
 * standard output in either the constructor or sendResponse.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

public class PasswordResetRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/password/request/reset?";
	public PasswordResetRequest(Context context, Handler handler, String userId, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		// Gives "user/password/request/reset?uid=<userId>", with the id encoded.
		mURL =  URL +  "uid" +"="+ URLUTF8Encoder.encode(userId, "") ;
	}

	@Override
	protected void sendResponse(String data) 
	{
		Message message = new Message();
		
		message.arg1 = EventType.PASSWORD_RESET_REQUEST;
		
		// A flagged body yields obj null, and what is 14 in both branches.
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
