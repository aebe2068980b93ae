package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One favourite store, the "favorite" object of favorites/locations/list.
 */
public class FavoriteLocationDetails {
	private String locationKey;
	private String businessName;
	private String logoUrl;
	private String address1;
	private String city;
	private String state;
	private String postalCode;
	private double latitude;
	private double longitude;

	public String getLocationKey() {
		return locationKey;
	}

	public String getBusinessName() {
		return businessName;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getAddress1() {
		return address1;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPostalCode() {
		return postalCode;
	}

	/**
	 * This store as the map shows it, built the way OffersFragment builds its locations: the
	 * location key as bus ID and the address as "address1, state, city-postal code".
	 */
	public Location getLocation() {
		Location location = new Location();
		location.setName(businessName);
		location.setAddress(address1 + ", " + state + ", " + city + "-" + postalCode);
		location.setBusID(locationKey);
		location.setUrl_Logo(logoUrl);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}

	/**
	 * Keys are read in order and the first missing one stops parsing, leaving the later fields
	 * unset. A null argument changes nothing.
	 */
	public FavoriteLocationDetails fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				locationKey = jsonObject.getString("location_key");
				businessName = jsonObject.getString("business_name");
				logoUrl = jsonObject.getString("logo_url");
				address1 = jsonObject.getString("address1");
				city = jsonObject.getString("city");
				state = jsonObject.getString("state");
				postalCode = jsonObject.getString("postal_code");
				latitude = jsonObject.getDouble("latitude");
				longitude = jsonObject.getDouble("longitude");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
