package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business of a subscribed group or location, with the name and logo keys
 * MerchantDetailBusiness reads.
 */
public class SubscriptionBusiness {

    private String name;
    private String logoImage;

    public String getName() {
	return name;
    }

    public String getLogoImage() {
	return logoImage;
    }

    public SubscriptionBusiness fromJson(JSONObject jsonObject) {
	if (jsonObject != null) {
	    try {
		this.name = jsonObject.getString("name");
		this.logoImage = jsonObject.getString("logo_url");
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }
}
