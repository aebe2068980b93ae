/*
 * Requests the announcement list for one user id and posts the outcome to the caller's handler.
 * The data argument becomes the uid query value. sendResponse tags the message with arg1
 * LIST_ANNOUCEMENTS and attaches a ListAnnouncementResponse parsed from the body.
 */
package com.norlelor.webservices;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlelor.Constants;
import com.norlelor.dto.ListAnnouncementResponse;
import com.norlelor.utils.GlobalUtil;

public class ListAnnouncementsRequest extends BaseRequest 
{

	private final String URL = Constants.BASE_URL + "announcement/list?";
	public ListAnnouncementsRequest(Context context, Handler handler, String data, String methodType) 
	{
		super(context, handler);
		mMethodType = methodType; 
		// For data "42" the URL ends in "announcement/list?uid=42"; the value is not encoded here.
		mURL =  URL + "uid=" + data;
		System.out.println("inside ListAnnouncementsRequest, url is "+ mURL);
	}

	@Override
	protected void sendResponse(String data) 
	{
		System.out.println("inside ListAnnouncementsRequest, data is "+ data);
		Message message = new Message();
		
		message.arg1 = EventType.LIST_ANNOUCEMENTS;
		
		// A body that GlobalUtil.isNull flags gives a message whose obj is null, still with what
		// 14.
		if(GlobalUtil.isNull(data))
		{
			message.what = 14;
			message.obj = null;
		}
		else
		{
			message.what = 14;
			message.obj = new ListAnnouncementResponse().fromJson(data);
		}
		
		getHandler().sendMessage(message);
	}

}
