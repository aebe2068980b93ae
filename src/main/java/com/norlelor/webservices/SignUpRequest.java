/*
 * Sends sign-up or profile data to "user/update?". createRequest encodes seven fields into a
 * query, the constructor appends that query, and sendResponse posts a SignUpResponse with arg1
 * SIGN_UP. The data argument is used verbatim, so it should be createRequest's output.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.SignUpResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

/**
 * class SignUpRequest
 *
 */
public class SignUpRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/update?";
	public SignUpRequest(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mURL =  URL ;
		mURL += data ;
		mMethodType = methodType;
		// the query carries the password, so only the base URL is logged
		System.out.println("inside SignUpRequest, url is "+ URL);
	}

	public static String createRequest (String uid, String email, String password, String confirm_password, String first_name, String last_name, String phone_number)
	{
		// The fields appear in a fixed order, uid first and phone_number last. Each value goes
		// through param, so a null one is sent as the encoded text "null". Both password and
		// confirm_password are sent, and no comparison happens here.
		return "uid="+param(uid)+"&email="+param(email)+"&password="+param(password)+
				"&confirm_password="+param(confirm_password)+"&first_name="+param(first_name)+"&last_name="+
				param(last_name)+"&phone_number="+param(phone_number);
	}

	private static String param(String value)
	{
		return URLUTF8Encoder.encode(String.valueOf(value), "");
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside SignUpRequest, data is "+ data);
		Message message = new Message();

		message.arg1 = EventType.SIGN_UP;

		// A flagged body gives obj null with what 14.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new SignUpResponse().fromJson(data);
		}

		getHandler().sendMessage(message);
	}

}
