package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of geolocate/zip: the ERROR code, or a "host" that moves the app to another server (its
 * address without the "/mobile/" part), or the place found for the postal code.
 */
public class LocationZipUpdateResponse {
	private String error;
	private String host;
	private String latitude;
	private String longitude;
	private String city;

	public String getError() {
		return error;
	}

	public String getHost() {
		return host;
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
	 * ERROR first, then "host"; only a reply with neither is read as a place. Latitude and
	 * longitude are kept as text, which ChangeLocationFragment parses.
	 */
	public LocationZipUpdateResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else if (jsonObject.has("host")) {
					host = jsonObject.getString("host");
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
