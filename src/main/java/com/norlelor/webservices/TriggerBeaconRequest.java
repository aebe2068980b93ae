/*
 * Builds the request that reports a beacon trigger for a user's device and hands the parsed
 * CommonResponse to the caller's Handler. Unlike the query-string requests beside it, this one
 * puts the user id and beacon MAC address into the URL path. sendResponse posts the result tagged
 * TRIGGER_BEACON.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.CommonResponse;
import com.norlelor.utils.GlobalUtil;

/*************************************************************************************************
 *  Class to perform the request that triggers a beacon.
 *
 **************************************************************************************************/
public class TriggerBeaconRequest extends BaseRequest
{
    private final String URL = Constants.BASE_URL + "user/device/beacon/trigger/";
    /*********************************************************************************************
     *  Complete Constructor
     * @param context The activity context
     * @param handler The handler where the response will be sent
     **********************************************************************************************/
    public TriggerBeaconRequest(Context context, Handler handler, String userId,
                                String beaconMacAddress, String methodType)
    {
        super(context, handler);

        mMethodType = methodType;
        // URL already ends in "/", so userId "u1" and address "AA:BB" give BASE_URL +
        // "user/device/beacon/trigger/u1/AA:BB"; no query string is added.
        mURL = URL + userId + "/" + beaconMacAddress;
    }

    //------------------------------------------------------------------------//
    //                           HANDLER METHODS                              //
    //------------------------------------------------------------------------//
    @Override
    protected void sendResponse(final String data)
    {
        Message msg = new Message();
        msg.arg1    = EventType.TRIGGER_BEACON;

        // A null body still sends a message, with obj null and the same what value 14. Each call
        // therefore posts exactly one message, and the Handler must null-check obj before casting.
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
