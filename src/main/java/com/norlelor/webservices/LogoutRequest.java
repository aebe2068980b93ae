/*
 * Ends a session. data is appended after "user/logout?" as the whole query. sendResponse posts a
 * CommonResponse parsed from the body with arg1 LOGOUT, or a null obj when the body is flagged as
 * missing.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class LogoutRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/logout?";
	public LogoutRequest(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		// data must already be in name=value form, because nothing is added or encoded here.
		mURL =  URL + data;
		System.out.println("inside LogoutRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside LogoutRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.LOGOUT;
		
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
