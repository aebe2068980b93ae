/*
 * Adds one offer to a user's favorite coupons and posts the parsed CommonResponse to the Handler,
 * tagged with arg1 COUPON_ADD_FAVORITE.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class CouponAddFavoriteRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "favorites/coupons/add?";

	 
	    public CouponAddFavoriteRequest(Context context, Handler handler,String uid,String offerId, String methodType) {
			super(context, handler);
			this.mMethodType = methodType;
			// uid and offerId are concatenated without URL encoding, so callers must pass values
			// that are already URL-safe.
			this.mURL=URL + "uid="+ uid+"&offer_id="+offerId;
	    }
	 
	    
	   @Override
	    protected void sendResponse(String data) {

	        Message msg = new Message();
	       
	        // what is DEMOGRAPHIC on both paths, so this arg1 value and whether obj is null are
	        // what identify the reply.
	        msg.arg1 = EventType.COUPON_ADD_FAVORITE;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj =new CommonResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
