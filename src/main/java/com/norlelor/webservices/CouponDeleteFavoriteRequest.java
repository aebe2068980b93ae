/*
 * Removes an offer from a user's favorite coupons and sends the parsed CommonResponse to the
 * Handler, tagged with arg1 COUPON_DELETE_FAVORITE. It logs both the URL and the raw reply body.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class CouponDeleteFavoriteRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "favorites/coupons/delete?";

	 
	    public CouponDeleteFavoriteRequest(Context context, Handler handler,String uid,String offerId, String methodType) {
			super(context, handler);
			// The query is built from raw uid and offerId with no encoding, in the same shape as
			// the add and check favorite requests.
			this.mURL=URL + "uid="+ uid+"&offer_id="+offerId;
			mMethodType=methodType;
			System.out.println("inside CouponDeleteFavoriteRequest, url is "+mURL);
	    }
	 
	    
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside CouponDeleteFavoriteRequest, data is "+data);

	        Message msg = new Message();
	       
	        // Receivers reading CommonResponse must use arg1 to tell this reply from the
	        // add-favorite one, since both share what and the object type.
	        msg.arg1 = EventType.COUPON_DELETE_FAVORITE;
	        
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
