/*
 * Fetches the list of a user's group subscriptions and hands the parsed reply to a handler. The
 * constructor appends userId to a URL that already ends in "uid=". sendResponse posts a message
 * with arg1 LIST_ALL_SUBSCRIPTION whose obj is a SubscriptionListResponse, or null when
 * GlobalUtil.isNull flags the body.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.SubscriptionListResponse;
import com.norlelor.utils.GlobalUtil;

public class ListAllSubscriptionRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "groups/list?uid=";
	public ListAllSubscriptionRequest(Context context, Handler handler, String userId, String methodType) 
	{
		super(context, handler);
		mURL =  URL +  userId ;
		mMethodType = methodType;
		System.out.println("inside ListAllSubscriptionRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside ListAllSubscriptionRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.LIST_ALL_SUBSCRIPTION;
		
		// Both branches set what to 14, so receivers must branch on obj instead.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new SubscriptionListResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}


}
