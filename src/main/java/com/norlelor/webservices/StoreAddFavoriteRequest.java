/*
 * Adds a location to a user's favorites and posts the parsed CommonResponse under arg1
 * STORE_ADD_FAVORITE. The constructor builds the full query from uid and location_key, so callers
 * pass raw values rather than a prepared query string.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class StoreAddFavoriteRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "favorites/locations/add?";
	
	public StoreAddFavoriteRequest(Context context, Handler handler, String uid,
			String location_key, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		// "u1" and "k9" give "...favorites/locations/add?uid=u1&location_key=k9", with no encoding
		// applied.
		mURL =  URL + "uid=" + uid + "&location_key=" + location_key;
		System.out.println("inside StoreAddFavoriteRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside StoreAddFavoriteRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.STORE_ADD_FAVORITE;
		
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
