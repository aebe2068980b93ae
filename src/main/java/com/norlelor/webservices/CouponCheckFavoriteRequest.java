/*
 * Asks whether an offer is among a user's favorite coupons. The parsed CouponCheckFavoriteResponse
 * goes to the Handler under arg1 COUPON_CHECK_FAVORITE.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CouponCheckFavoriteResponse;
import com.norlelor.utils.GlobalUtil;

public class CouponCheckFavoriteRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "favorites/coupons/check?";

	 
	    public CouponCheckFavoriteRequest(Context context, Handler handler,String uid,String offerId, String methodType) {
			super(context, handler);
			// URL already ends with '?', and uid and offerId are appended as given, without URL
			// encoding.
			this.mURL=URL + "uid="+ uid+"&offer_id="+offerId;
			this.mMethodType=methodType;
	    }
	 
	    
	   @Override
	    protected void sendResponse(String data) {

	        Message msg = new Message();
	       
	        msg.arg1 = EventType.COUPON_CHECK_FAVORITE;
	        
	        // When GlobalUtil.isNull(data) holds, obj stays null, so receivers must check it
	        // before casting to CouponCheckFavoriteResponse.
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj =new CouponCheckFavoriteResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
