package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The business behind a location in the offers list, with the same keys MerchantDetailBusiness
 * reads for the name and logo.
 */
public class BusinessNew {
	private String name;
	private String logoUrl;

	public String getName() {
		return name;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public BusinessNew fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				name = jsonObject.getString("name");
				logoUrl = jsonObject.getString("logo_url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
