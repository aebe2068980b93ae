/*
 * Builds the request that fetches a user's details by uid and posts the parsed UserDetailResponse
 * to the caller's Handler. The constructor stores the full URL and method type in fields inherited
 * from BaseRequest. sendResponse takes the response body, parses it, and sends one Message tagged
 * USER_DETAIL.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.UserDetailResponse;
import com.norlelor.utils.GlobalUtil;

/*************************************************************************************************
 *  Class to perform the request for user detail
 *
 **************************************************************************************************/
public class UserDetailRequest  extends BaseRequest
{
    private final String URL = Constants.BASE_URL +
            "user/detail" +
            "?";

    /*********************************************************************************************
     *  Complete Constructor
     * @param context The activity context
     * @param handler The handler where the response will be sent
     **********************************************************************************************/
    public UserDetailRequest(Context context, Handler handler, String data, String methodType )
    {
        super(context, handler);
        mMethodType = methodType;
        // Despite its name, data here is the uid value only: passing "42" yields BASE_URL +
        // "user/detail?uid=42".
        mURL = URL + "uid=" + data;
        System.out.println("inside UserDetailRequest, url is " + mURL);
    }

    //------------------------------------------------------------------------//
    //                           HANDLER METHODS                              //
    //------------------------------------------------------------------------//
    @Override
    protected void sendResponse(final String data)
    {
        System.out.println("inside UserDetailRequest, data is " + data);
        Message msg = new Message();
        msg.arg1    = EventType.USER_DETAIL;

        // When the body is null, obj stays null while what is still 14. The receiver therefore
        // tells failure from success only by obj, and arg1 names which request replied.
        if (GlobalUtil.isNull(data))
        {
            msg.what = 14;
            msg.obj  = null;
        }
        else
        {
            msg.what = 14;
            msg.obj  = new UserDetailResponse().fromJson(data);
        }
        this.getHandler().sendMessage(msg);
    }
}
