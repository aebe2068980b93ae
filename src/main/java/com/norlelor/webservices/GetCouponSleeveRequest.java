/*
 * Lists the coupons in a user's sleeve and forwards the parsed GetCouponSleeveResponse to the
 * Handler, tagged with arg1 MY_COUPON_SLEEVE. It logs the URL and the raw reply.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.GetCouponSleeveResponse;
import com.norlelor.utils.GlobalUtil;

public class GetCouponSleeveRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "sleeve/list?uid=";

	 
	 public GetCouponSleeveRequest(Context context, Handler handler,String uid, String method_type) {
			super(context, handler);
			this.mMethodType = method_type;
			// URL already ends with "uid=", so only the raw, unencoded uid is appended.
			this.mURL=URL+uid;
			System.out.println("inside GetCouponSleeveRequest, url is "+mURL);
	 }
	    
	  
	 
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside GetCouponSleeveRequest, data is "+data);

	        Message msg = new Message();
	       
	        // what is DEMOGRAPHIC on both paths. An empty body leaves obj null instead of an empty
	        // response object.
	        msg.arg1 = EventType.MY_COUPON_SLEEVE;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new GetCouponSleeveResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
