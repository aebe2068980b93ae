/*
 * Deletes one item from a user's coupon sleeve, named either by offer id or by announcement key.
 * The parsed CommonResponse goes to the Handler under arg1 SLEEVE_DELETE. createRequest builds the
 * query that the constructor appends to the endpoint.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class DeleteCouponSleeveRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "sleeve/item/delete?";

	 
	 public DeleteCouponSleeveRequest(Context context, Handler handler,String postRequest, String method_type) {
			super(context, handler);
			this.mMethodType = method_type;
			this.mURL=URL+postRequest;
			System.out.println("inside GetCouponSleeveRequest, url is "+mURL);
	 }
	    
	
	 /**
	  * Picks the key by offerId: when GlobalUtil.isNull(offerId) holds, announcementKey is used,
	  * otherwise offerId is used and announcementKey is ignored. Example: ("7", null, "k1") gives
	  * "uid=7&announcement_key=k1", and ("7", "55", "k1") gives "uid=7&offer_id=55". No value is
	  * URL encoded.
	  */
	 public static String createRequest(String uid,String offerId,String announcementKey){
		 
		 if(GlobalUtil.isNull(offerId))
			 return "uid="+uid+"&announcement_key="+announcementKey;
		 else
			 return "uid="+uid+"&offer_id="+offerId;
		 
	 }
	 
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside GetCouponSleeveRequest, data is "+data);

	        Message msg = new Message();
	       
	        // The reply is a CommonResponse, so arg1 is the only field that marks it as a sleeve
	        // deletion.
	        msg.arg1 = EventType.SLEEVE_DELETE;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new CommonResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
