/*
 * Parses the subscription list response into either an error string or an AllSubscriptionList
 * built from the "subscriptions" object.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionListResponse {

    private AllSubscriptionList allSubscriptionList;
    private String error;

    public AllSubscriptionList getAllSubscriptionList() {
	return allSubscriptionList;
    }

    public void setAllSubscriptionList(AllSubscriptionList allSubscriptionList) {
	this.allSubscriptionList = allSubscriptionList;
    }

    public String getError() {
	return error;
    }

    public void setError(String error) {
	this.error = error;
    }

    /**
     * An "ERROR" key takes precedence and leaves allSubscriptionList null. Without it, a missing
     * "subscriptions" key is printed and also leaves the list null. Input flagged by
     * GlobalUtil.isNull returns the instance with both fields unset.
     */
    public SubscriptionListResponse fromJson(String dataString) {
	boolean isNull = GlobalUtil.isNull(dataString);
	if (!isNull) {
	    try {
		JSONObject jsonObject = new JSONObject(dataString);
		if (jsonObject != null) {
		    if (jsonObject.has("ERROR")) {
			this.error = jsonObject.getString("ERROR");
		    } else {

			this.allSubscriptionList = new AllSubscriptionList().fromJson(jsonObject
							.getJSONObject("subscriptions"));
		    }

		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }

}
