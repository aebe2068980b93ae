/*
 * Lists the coupons a user has saved. The user id completes a URL ending in "uid=". sendResponse
 * posts a MySavedCouponResponse under arg1 MY_SAVED_COUPONS, or a null obj when the body is
 * flagged as missing.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.MySavedCouponResponse;
import com.norlelor.utils.GlobalUtil;

public class MySavedCouponRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "favorites/coupons/list?uid=";
	public MySavedCouponRequest(Context context, Handler handler, String userId, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		mURL =  URL + userId;
		// Log lines here use the DeviceLoadingRequest label, so search the logs for that text
		// rather than for this class name.
		System.out.println("inside DeviceLoadingRequest, url is "+ mURL);
		
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside DeviceLoadingRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.MY_SAVED_COUPONS;
		
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new MySavedCouponResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
