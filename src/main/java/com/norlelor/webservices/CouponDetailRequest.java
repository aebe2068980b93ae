/*
 * Fetches the details of one offer for a user and forwards the parsed CouponDetailResponse to the
 * Handler, tagged with arg1 COUPON_DETAIL.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CouponDetailResponse;
import com.norlelor.utils.GlobalUtil;

public class CouponDetailRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "coupon/detail?";

	 
	    public CouponDetailRequest(Context context, Handler handler,String offerId,String uid, String method_type) {
			super(context, handler);
			// Here offer_id precedes uid, matching the constructor's parameter order, which is the
			// reverse of the favorite requests. Values are not URL encoded.
			this.mURL=URL+"offer_id="+offerId+"&uid="+uid;
			this.mMethodType=method_type;
			System.out.println("inside DeviceLoadingRequest, url is "+mURL);
	    }
	    
	   
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside DeviceLoadingRequest, data is "+data);

	        Message msg = new Message();
	       
	        // what is DEMOGRAPHIC on both branches. An empty body gives a null obj rather than an
	        // empty CouponDetailResponse.
	        msg.arg1 = EventType.COUPON_DETAIL;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new CouponDetailResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
