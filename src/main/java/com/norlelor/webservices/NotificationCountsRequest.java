/*
 * Asks for a user's notification counts and forwards the parsed NotificationCountResponse to the
 * handler under arg1 COUNTS. The constructor only joins the user id onto the URL and records the
 * method type; all parsing happens in sendResponse.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.NotificationCountResponse;
import com.norlelor.utils.GlobalUtil;

public class NotificationCountsRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "user/notifications/counts?uid=";
	public NotificationCountsRequest(Context context, Handler handler, String userId, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		// For userId "u1" this gives "...user/notifications/counts?uid=u1".
		mURL =  URL +  userId ;
		System.out.println("inside NotificationCountsRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside NotificationCountsRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.COUNTS;
		
		// A flagged body still sends a message, with obj null and what 14.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new NotificationCountResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
