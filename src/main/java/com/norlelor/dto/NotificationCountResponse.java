/*
 * Wraps the "notification_counts" object of a response string, parsed by CountResponse.fromJson.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCountResponse {

    private CountResponse notification_counts;

    public CountResponse getNotification_counts() {
	return notification_counts;
    }

    public void setNotification_counts(CountResponse notification_counts) {
	this.notification_counts = notification_counts;
    }

    /**
     * There is no GlobalUtil.isNull check and no "ERROR" branch here. Any JSONException, including
     * one from a missing "notification_counts" key, is printed and leaves the field unset.
     */
    public NotificationCountResponse fromJson(String dataString) {
	try {
	    JSONObject jsonObject = new JSONObject(dataString);
	    if (jsonObject != null) {
		this.notification_counts = new CountResponse().fromJson(jsonObject
				.getJSONObject("notification_counts"));
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return this;
    }

}
