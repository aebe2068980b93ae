/*
 * Sends one postal code, or whatever location text the caller passes, to the zip geolocation
 * endpoint and posts a LocationZipUpdateResponse to the handler. It uses the same arg1
 * LOCATION_UPDATE as the city/state request, so a receiver cannot tell the two apart by arg1
 * alone.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.LocationZipUpdateResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

public class LocationZipUpdateRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "geolocate/zip?";
	private String mCitynameOrZIP;
	
	public LocationZipUpdateRequest(Context context, Handler handler, String citynameOrZIP, String methodType) 
	{
		super(context, handler);
		// A value that GlobalUtil.isNull flags becomes "0" before encoding, so the query still
		// carries postal_code.
		mCitynameOrZIP = GlobalUtil.isNull(citynameOrZIP) ? "0" : citynameOrZIP;
		mURL =  URL + "postal_code=" +  URLUTF8Encoder.encode(mCitynameOrZIP,"");
		System.out.println("inside LocationZipUpdateRequest, url is "+ mURL);
		
		mMethodType = methodType;
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside LocationZipUpdateRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.LOCATION_UPDATE;
		
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new LocationZipUpdateResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
