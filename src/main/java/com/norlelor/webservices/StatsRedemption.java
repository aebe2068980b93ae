/*
 * Reports a coupon redemption to "stats/redemption?" and posts the CommonResponse to the handler
 * with arg1 STATS_REDEMPTION. createRequest builds the query, which the constructor appends
 * untouched. Neither the constructor nor sendResponse writes to standard output.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class StatsRedemption extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "stats/redemption?";
	public StatsRedemption(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType;
		mURL =  URL + data ;
	}

	/**
	 * All values, including the lat and lng strings, are joined as given with no encoding.
	 */
	public static String createRequest (String uid, String lat, String lng, String location_key, String offerId)
	{
		// affiliate_code and scope are fixed, and location_key is left out when null. For example,
		// ("u1","1","2",null,"9") gives
		// "uid=u1&affiliate_code=NorlelorHouse&scope=1&lat=1&lng=2&offer_id=9".
		return location_key != null ? "uid=" + uid + "&affiliate_code=NorlelorHouse&scope=1&lat=" + lat + "&lng=" + lng + "&location_key=" + location_key + "&offer_id=" + offerId
				: "uid=" + uid + "&affiliate_code=NorlelorHouse&scope=1&lat=" + lat + "&lng=" + lng + "&offer_id=" + offerId;
	}

	@Override
	protected void sendResponse(String data) 
	{
		Message message = new Message();
		message.arg1 = EventType.STATS_REDEMPTION;

		// As in the other requests, what is 14 in both branches and a null obj marks a flagged
		// body.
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
