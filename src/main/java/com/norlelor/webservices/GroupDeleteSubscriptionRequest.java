/*
 * Unsubscribes a user from a group and turns the reply into a handler message. The constructor
 * fixes the inherited URL and method type. sendResponse parses the body into a
 * GroupSubscriptionDeleteResponse and posts it, tagged arg1 GROUP_DELETE_SUBSCRIPTION, to the
 * handler given at construction.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.GroupSubscriptionDeleteResponse;
import com.norlelor.utils.GlobalUtil;

public class GroupDeleteSubscriptionRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "groups/unsubscribe?";
	public GroupDeleteSubscriptionRequest(Context context, Handler handler, String userId, String groupKey, String methodType) 
	{
		super(context, handler);
		// userId and groupKey go in as given, with no encoding; "u1" and "g7" give
		// "...groups/unsubscribe?uid=u1&group_key=g7".
		mURL =  URL +  "uid="+userId+"&group_key="+groupKey;
		mMethodType = methodType;
		System.out.println("inside GroupDeleteSubscriptionRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside GroupDeleteSubscriptionRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.GROUP_DELETE_SUBSCRIPTION;
		
		// what is 14 in both branches, so a receiver can tell a flagged body from a parsed one
		// only by obj being null.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new GroupSubscriptionDeleteResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}


}
