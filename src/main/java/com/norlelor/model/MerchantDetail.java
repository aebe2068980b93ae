package com.norlelor.model;

import java.io.Serializable;

/**
 * The store a detail screen opens with: what the list row or map marker knew about it. The phone
 * is replaced once the store's details arrive.
 */
public class MerchantDetail implements Serializable {

	private String name;
	private String locationKey;
	private String imageURL;
	private String phoneNo;
	private String website;
	private String address;
	private boolean favorite;
	private boolean subscribed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLocationKey() {
		return locationKey;
	}

	public void setLocationKey(String locationKey) {
		this.locationKey = locationKey;
	}

	/**
	 * The store's bus ID, which in this app is its location key (HomeActivity.onNewIntent and
	 * OffersFragment use the one for the other).
	 */
	public String getBusId() {
		return locationKey;
	}

	public String getImageURL() {
		return imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}
}
