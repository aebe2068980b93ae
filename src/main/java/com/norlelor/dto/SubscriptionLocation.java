package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store location the user is subscribed to, an entry of "subscribed_locations".
 */
public class SubscriptionLocation {

    private String locationKey;
    private SubscriptionBusiness subscriptionBusiness;

    public String getLocationKey() {
	return locationKey;
    }

    public SubscriptionBusiness getSubscriptionBusiness() {
	return subscriptionBusiness;
    }

    /**
     * "location_key", then the "business" object; a missing key leaves the fields from it on
     * unset.
     */
    public SubscriptionLocation fromJson(JSONObject jsonObject) {
	if (jsonObject != null) {
	    try {
		this.locationKey = jsonObject.getString("location_key");
		this.subscriptionBusiness = new SubscriptionBusiness().fromJson(jsonObject.getJSONObject("business"));
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }
}
