/*
 * Requests offers around a point. Latitude, longitude and radius become path segments, pagination
 * and uid follow them, and sendResponse posts an OffersListResponse tagged arg1 OFFERS.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.OffersListResponse;
import com.norlelor.utils.GlobalUtil;

/**
 * class OffersRequest
 *
 */
public class OffersRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "offers/list/";
	
	private String mLattitude = null;
	private String mLongitude = null;
	private String mRadius = null;
	private String mPagination = null;
	
	public OffersRequest(Context context, Handler handler, String lattitude, String longitude, String radius, 
			String pagination, String uid, String methodType) 
	{
		super(context, handler);
		
		mLattitude = lattitude;
		mLongitude = longitude;
		mRadius = radius;
		mPagination = pagination;
		
		// Nothing separates radius from pagination. Lattitude "1", longitude "2", radius "3",
		// pagination "X" and uid "u" give "offers/list/1/2/3X&uid=u", so pagination must supply
		// whatever precedes the "&". A null piece prints as "null".
		mURL =  URL + mLattitude + "/" + mLongitude + "/" + mRadius + mPagination  + "&uid=" + uid;
		mMethodType = methodType;
		System.out.println("inside OffersRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside OffersRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.OFFERS;
		
		// As in the other requests, what is 14 either way and obj is null on a flagged body.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new OffersListResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
