/*
 * Asks whether a location is among a user's favorites and posts a StoreCheckFavoriteResponse with
 * arg1 STORE_CHECK_FAVORITE. Its query matches the add-favorite request and only the path differs,
 * so the same uid and location key can drive both calls.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.StoreCheckFavoriteResponse;
import com.norlelor.utils.GlobalUtil;

public class StoreCheckFavoriteRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "favorites/locations/check?";
	
	public StoreCheckFavoriteRequest(Context context, Handler handler, String uid,
			String locationKey, String methodType) 
	{
		super(context, handler);
		// uid "u1" and locationKey "k9" give
		// "...favorites/locations/check?uid=u1&location_key=k9".
		mURL =  URL + "uid=" + uid + "&location_key=" + locationKey;
		mMethodType = methodType;
		System.out.println("inside StoreCheckFavoriteRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside StoreCheckFavoriteRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.STORE_CHECK_FAVORITE;
		
		// what is 14 both ways, so check obj for null to spot a flagged body.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new StoreCheckFavoriteResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
