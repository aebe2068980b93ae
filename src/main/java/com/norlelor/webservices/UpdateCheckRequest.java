/*
 * Builds the request that asks the server whether a newer app version exists and posts the parsed
 * UpdateCheckResponse to the caller's Handler tagged UPDATE_CHECK. The constructor takes a
 * ready-made query string, such as one built by createRequest, and appends it after
 * "update/check?".
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.UpdateCheckResponse;
import com.norlelor.utils.GlobalUtil;

public class UpdateCheckRequest extends BaseRequest
{
    private final String URL = Constants.BASE_URL +
            "update/check" +
            "?";

    public UpdateCheckRequest(Context context, Handler handler, String data, String methodType )
    {
        super(context, handler);
        mMethodType = methodType;
        mURL = URL + data;
        System.out.println("inside UpdateCheckRequest, url is " + mURL);
    }

    /**
     * Static so the query can be built before an instance exists. Version "2.1" and os "android"
     * give "version=2.1&os=android", making the URL BASE_URL +
     * "update/check?version=2.1&os=android".
     */
    public static String createRequest(String version, String os)
    {
        String data = "version=" + version +
                            "&os=" + os;
                            return data;
    }

    //------------------------------------------------------------------------//
    //                           HANDLER METHODS                              //
    //------------------------------------------------------------------------//
    @Override
    protected void sendResponse(final String data)
    {
        System.out.println("inside UpdateCheckRequest, data is " + data);
        Message msg = new Message();
        msg.arg1    = EventType.UPDATE_CHECK;

        if (GlobalUtil.isNull(data))
        {
            msg.what = 14;
            msg.obj  = null;
        }
        else
        {
            msg.what = 14;
            msg.obj  = new UpdateCheckResponse().fromJson(data);
        }
        this.getHandler().sendMessage(msg);
    }
}
