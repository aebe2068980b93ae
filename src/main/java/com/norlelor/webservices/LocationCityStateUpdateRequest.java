/*
 * Sends a city and state to the geolocation endpoint and reports the parsed
 * LocationCityStateUpdateResponse in a handler message tagged LOCATION_UPDATE. The constructor
 * substitutes defaults, encodes both values into the query string and sets the method type.
 * sendResponse later parses whatever body the base class hands it.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.LocationCityStateUpdateResponse;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.utils.URLUTF8Encoder;

public class LocationCityStateUpdateRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "geolocate/city";
	private String mCityname;
	private String mStatename;
	
	public LocationCityStateUpdateRequest(Context context, Handler handler, String cityname, String statename, String methodType) 
	{
		super(context, handler);
		// A city or state that GlobalUtil.isNull flags becomes "0" before encoding, so the URL
		// always carries both parameters; city null and state "TX" give city=0 and state=TX before
		// encoding.
		mCityname = GlobalUtil.isNull(cityname) ? "0" : cityname;
		mStatename = GlobalUtil.isNull(statename) ? "0" :  statename;
		// The base URL has no "?", so one is added here ahead of city.
		mURL =  URL + "?city=" +  URLUTF8Encoder.encode(mCityname, "") + "&state=" + URLUTF8Encoder.encode(mStatename, "") ;
		System.out.println("inside LocationCityStateUpdateRequest, url is "+ mURL);
		
		mMethodType = methodType;
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside LocationCityStateUpdateRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.LOCATION_UPDATE;
		
		// what stays 14 either way; a null obj marks a flagged body.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new LocationCityStateUpdateResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
