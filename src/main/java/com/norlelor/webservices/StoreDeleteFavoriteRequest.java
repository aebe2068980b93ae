/*
 * Builds the URL for removing a saved location from a user's favorites, then turns the server's
 * reply into a CommonResponse message for the caller's Handler. The constructor sets the URL and
 * method type on inherited fields, and sendResponse later parses the body and posts it tagged
 * STORE_DELETE_FAVORITE.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

public class StoreDeleteFavoriteRequest  extends BaseRequest
{
    private final String URL = Constants.BASE_URL +
            "favorites/locations/delete" +
            "?";


    public StoreDeleteFavoriteRequest(Context context, Handler handler,
                                            String uid, String locationKey, String methodType )
    {
        super(context, handler);
        mMethodType = methodType;
        // With uid "42" and locationKey "L7" this yields BASE_URL +
        // "favorites/locations/delete?uid=42&location_key=L7"; the trailing "?" in URL is what
        // makes the first pair a query.
        mURL = URL + "uid=" + uid +
                "&" + "location_key=" + locationKey;
        System.out.println("inside StoreDeleteFavoriteRequest, url is " + mURL);
    }

    //------------------------------------------------------------------------//
    //                           HANDLER METHODS                              //
    //------------------------------------------------------------------------//
    @Override
    protected void sendResponse(final String data)
    {
        System.out.println("inside StoreDeleteFavoriteRequest, data is " + data);
        Message msg = new Message();
        msg.arg1    = EventType.STORE_DELETE_FAVORITE;

        if (GlobalUtil.isNull(data))
        {
            msg.what = 14;
            msg.obj  = null;
        }
        else
        {
            msg.what = 14;
            msg.obj  = new CommonResponse().fromJson(data);

        }
        this.getHandler().sendMessage(msg);
    }
}
