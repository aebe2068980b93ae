package com.norlelor.dto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "location" object of location/detail: the store's address and phone with its coupons and
 * announcements.
 */
public class MerchantDetailLocation {
	private String locationKey;
	private String address1;
	private String city;
	private String state;
	private String postalCode;
	private String phone;
	private ArrayList<MerchantCouponDetail> coupons;
	private ArrayList<AnnouncementDetail> announcements;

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

	public ArrayList<MerchantCouponDetail> getCoupons() {
		return coupons;
	}

	public ArrayList<AnnouncementDetail> getAnnouncements() {
		return announcements;
	}

	/**
	 * The strings first, then the "coupons" array, then "announcements", with the keys Sleeve
	 * uses. A missing key stops parsing, so a missing "coupons" array also leaves announcements
	 * null.
	 */
	public MerchantDetailLocation fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				locationKey = jsonObject.getString("location_key");
				address1 = jsonObject.getString("address1");
				city = jsonObject.getString("city");
				state = jsonObject.getString("state");
				postalCode = jsonObject.getString("postal_code");
				phone = jsonObject.getString("phone");

				JSONArray couponListJson = jsonObject.getJSONArray("coupons");
				coupons = new ArrayList<MerchantCouponDetail>();
				for (int i = 0; i < couponListJson.length(); i++) {
					coupons.add(new MerchantCouponDetail().fromJson(couponListJson.getJSONObject(i)));
				}

				JSONArray announcementListJson = jsonObject.getJSONArray("announcements");
				announcements = new ArrayList<AnnouncementDetail>();
				for (int i = 0; i < announcementListJson.length(); i++) {
					announcements.add(new AnnouncementDetail().fromJson(announcementListJson.getJSONObject(i)));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
