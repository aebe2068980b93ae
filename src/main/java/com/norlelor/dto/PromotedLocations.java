package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store location of the offers list. title and type are not in the JSON; OffersListResponse
 * sets them by the array the entry came from.
 */
public class PromotedLocations {
	private String title;
	private int type;
	private String locationKey;
	private String address1;
	private String city;
	private String state;
	private String postalCode;
	private String phone;
	private double latitude;
	private double longitude;
	private double distance;
	private String couponCount;
	private BusinessNew businessNew;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLocationKey() {
		return locationKey;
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

	public String getPhone() {
		return phone;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Miles from the user's position.
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * The number of offers as the server sends it; OffersFragment reads it with Integer.valueOf.
	 */
	public String getCouponCount() {
		return couponCount;
	}

	public BusinessNew getBusinessNew() {
		return businessNew;
	}

	/**
	 * Keys are read in order and the first missing one stops parsing, leaving the later fields
	 * unset; "business" is read last. getDouble accepts a JSON number or a numeric string.
	 */
	public PromotedLocations fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				locationKey = jsonObject.getString("location_key");
				address1 = jsonObject.getString("address1");
				city = jsonObject.getString("city");
				state = jsonObject.getString("state");
				postalCode = jsonObject.getString("postal_code");
				phone = jsonObject.getString("phone");
				latitude = jsonObject.getDouble("latitude");
				longitude = jsonObject.getDouble("longitude");
				distance = jsonObject.getDouble("distance");
				couponCount = jsonObject.getString("coupon_count");
				businessNew = new BusinessNew().fromJson(jsonObject.getJSONObject("business"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
