/*
 * Lists a user's favorite store locations and forwards the parsed FavoriteStoreResponse to the
 * Handler, tagged with arg1 FAVORITE_STORES. It logs both the URL and the raw reply body.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.FavoriteStoreResponse;
import com.norlelor.utils.GlobalUtil;

public class FavoriteStoresRequest extends BaseRequest {

	 private final String URL = Constants.BASE_URL + "favorites/locations/list?";

	 
	 public FavoriteStoresRequest(Context context, Handler handler,String uid, String method_type) {
			super(context, handler);
			this.mMethodType = method_type;
			// The uid parameter name is added here, and the raw uid value follows unencoded after
			// the '?' already in URL.
			this.mURL=URL+"uid="+ uid;
			System.out.println("inside FavoriteStoresRequest, url is "+mURL);
	 }
	    
	  
	 
	   @Override
	    protected void sendResponse(String data) {
	        System.out.println("inside FavoriteStoresRequest, data is "+data);

	        Message msg = new Message();
	       
	        // what is DEMOGRAPHIC either way. obj is null when GlobalUtil.isNull(data) holds, so
	        // receivers must check it before casting.
	        msg.arg1 = EventType.FAVORITE_STORES;
	        
	        if (GlobalUtil.isNull(data)) {
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = null;
	        } else {
	        	
	            msg.what = EventType.DEMOGRAPHIC;
	            msg.obj = new FavoriteStoreResponse().fromJson(data);
	        }
	        getHandler().sendMessage(msg);
	        
	    }
	
}
