/*
 * Subscribes a user to a location and hands the parsed StoreSubscriptionResponse to the handler
 * under arg1 STORE_ADD_SUBSCRIPTION. It takes uid and locationKey separately and composes the
 * query itself.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.StoreSubscriptionResponse;
import com.norlelor.utils.GlobalUtil;

public class StoreAddSubscriptionRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "subscriptions/subscribe/location?";

	public StoreAddSubscriptionRequest(Context context, Handler handler, String uid, String locationKey, 
			String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		// uid "u1" and locationKey "k9" give
		// "...subscriptions/subscribe/location?uid=u1&location_key=k9"; neither value is encoded.
		mURL =  URL + "uid=" + uid + "&location_key=" + locationKey;
		System.out.println("inside StoreAddSubscriptionRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside StoreAddSubscriptionRequest, data is "+ data);
		Message message = new Message();

		message.arg1 = EventType.STORE_ADD_SUBSCRIPTION;

		// A flagged body sends obj null, and what is 14 regardless.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new StoreSubscriptionResponse().fromJson(data);
		}

		getHandler().sendMessage(message);
	}

}
