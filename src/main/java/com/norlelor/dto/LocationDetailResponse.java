/*
 * Parses a location-detail reply string into an error text or a single MerchantDetailBusiness
 * built from its "business" object.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationDetailResponse {

	private String error;
	private MerchantDetailBusiness sections;

	public MerchantDetailBusiness getSections() {
		return sections;
	}

	public void setSections(MerchantDetailBusiness sections) {
		this.sections = sections;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public LocationDetailResponse fromJson(String getLocationDetailsResponse) {
		boolean isJsonNull = GlobalUtil.isNull(getLocationDetailsResponse);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(getLocationDetailsResponse);
				if (jsonObject != null) {
					// An "ERROR" key takes precedence. Otherwise a missing "business" object
					// throws, is printed, and leaves sections unchanged, so on a new instance both
					// getters can return null.
					if (jsonObject.has("ERROR")) {
						error = jsonObject.getString("ERROR");
					} else {
						sections = new MerchantDetailBusiness().fromJson(jsonObject.getJSONObject("business"));

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
