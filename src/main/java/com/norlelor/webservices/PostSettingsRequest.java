/*
 * Sends user settings. The caller's postRequest text is appended to "user/settings/edit", and
 * sendResponse posts a PostSettingsResponse tagged arg1 POST_SETTINGS.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.PostSettingsResponse;
import com.norlelor.utils.GlobalUtil;

public class PostSettingsRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/settings/edit";
	public PostSettingsRequest(Context context, Handler handler, String postRequest, String methodType) 
	{
		super(context, handler);
		// The base URL ends without "?", so postRequest must bring its own "?" and parameter
		// names.
		mURL =  URL + postRequest;
		System.out.println("inside PostSettingsResponse URL: "+ mURL);
		mMethodType = methodType;
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside PostSettingsResponse : "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.POST_SETTINGS;
		
		// A flagged body gives obj null, with what still 14.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new PostSettingsResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}
}
