package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of geolocate/city: the ERROR code, or the place found for the city and state.
 */
public class LocationCityStateUpdateResponse {
	private String error;
	private String latitude;
	private String longitude;
	private String city;

	public String getError() {
		return error;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	/**
	 * An ERROR key takes precedence. Latitude and longitude are kept as text, which
	 * ChangeLocationFragment parses.
	 */
	public LocationCityStateUpdateResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else {
					latitude = jsonObject.getString("latitude");
					longitude = jsonObject.getString("longitude");
					city = jsonObject.getString("city");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
