/*
 * Builds the request that removes a user's subscription to a store location and delivers the
 * parsed StoreSubscriptionResponse to the caller's Handler. The constructor sets the inherited URL
 * and method type. sendResponse parses the reply body and posts a Message whose arg1 is
 * STORE_DELETE_SUBSCRIPTION, so the receiving Handler can tell which request answered.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.StoreSubscriptionResponse;
import com.norlelor.utils.GlobalUtil;

/*************************************************************************************************
 *  Class to perform the request that unsubscribes the user from a store
 *
 **************************************************************************************************/
public class StoreDeleteSubscriptionRequest extends BaseRequest
{
    private final String URL = Constants.BASE_URL +
            "subscriptions/unsubscribe/location" +
            "?";

    /*********************************************************************************************
     *  Complete Constructor
     * @param context The activity context
     * @param handler The handler where the response will be sent
     **********************************************************************************************/
    public StoreDeleteSubscriptionRequest(Context context, Handler handler,
                                            String uid, String locationKey, String methodType )
    {
        super(context, handler);

        // For uid "42" and locationKey "L7" this gives BASE_URL +
        // "subscriptions/unsubscribe/location?uid=42&location_key=L7".
        mURL = URL + "uid=" + uid + "&" + "location_key=" + locationKey;
        mMethodType = methodType;
        System.out.println("inside StoreDeleteSubscriptionRequest, url is " + mURL);
    }

    //------------------------------------------------------------------------//
    //                           HANDLER METHODS                              //
    //------------------------------------------------------------------------//
    @Override
    protected void sendResponse(final String data)
    {
        System.out.println("inside StoreDeleteSubscriptionRequest, data is " + data);
        Message msg = new Message();
        msg.arg1    = EventType.STORE_DELETE_SUBSCRIPTION;

        // what is 14 in both branches, so a receiver detects a missing body only by obj being
        // null, not by what.
        if (GlobalUtil.isNull(data))
        {
            msg.what = 14;
            msg.obj  = null;
        }
        else
        {
            msg.what = 14;
            msg.obj  = new StoreSubscriptionResponse().fromJson(data);
        }
        // sendMessage queues the Message on the Handler's thread, so the receiver handles it there
        // rather than on the thread that called sendResponse.
        this.getHandler().sendMessage(msg);
    }
}
