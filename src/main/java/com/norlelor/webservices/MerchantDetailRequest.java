/*
 * Fetches detail for one location. createRequest formats the query, the constructor appends it to
 * "location/detail?", and sendResponse posts a LocationDetailResponse with arg1 MERCHANT_DETAILS.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.LocationDetailResponse;
import com.norlelor.utils.GlobalUtil;

public class MerchantDetailRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "location/detail?";
	
	public MerchantDetailRequest(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		mURL =  URL + data;
		System.out.println("inside MerchantDetailRequest, url is "+ mURL);
	}

	public static String createRequest (String location_key, String uid, double lat, double lng)
	{
		// The doubles print through Java's default conversion, so ("k","u",40.5,-73.0) gives
		// "location_key=k&uid=u&lat=40.5&lng=-73.0"; very small values print in exponent form,
		// such as 1.0E-4.
		return "location_key=" + location_key+"&uid=" + uid + "&lat=" + lat + "&lng=" + lng;
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside MerchantDetailRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.MERCHANT_DETAILS;
		
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new LocationDetailResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
