/*
 * Holds four counters (announcements, favorite stores, saved coupons, coupon sleeves), filled
 * either through the four-argument constructor or from a JSON object by fromJson.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class CountResponse  {
	private int announcementTotal;
	private int storeTotal;
	private int couponTotal;
	private int sleeveTotal;
	
	/**
	 * Parameter order is announcement, store, coupon, sleeve, which differs from the order of the
	 * assignments below; callers must follow this signature.
	 */
	public CountResponse(int announcementTotal,int storeTotal,int couponTotal,int sleeveTotal){
		this.storeTotal=storeTotal;
		this.couponTotal=couponTotal;
		this.sleeveTotal=sleeveTotal;
		this.announcementTotal=announcementTotal;
	}
	
	public CountResponse(){
		super();
	}

	public int getAnnouncementTotal() {
		return announcementTotal;
	}
	public void setAnnouncementTotal(int announcementTotal) {
		this.announcementTotal = announcementTotal;
	}
	public int getStoreTotal() {
		return storeTotal;
	}
	public void setStoreTotal(int storeTotal) {
		this.storeTotal = storeTotal;
	}
	public int getCouponTotal() {
		return couponTotal;
	}
	public void setCouponTotal(int couponTotal) {
		this.couponTotal = couponTotal;
	}
	public int getSleeveTotal() {
		return sleeveTotal;
	}
	public void setSleeveTotal(int sleeveTotal) {
		this.sleeveTotal = sleeveTotal;
	}
	/**
	 * Maps my_announcements_count, my_coupon_sleeve_count, favorite_stores_count and
	 * saved_coupons_count in that order; a missing key throws, so the counters after it keep their
	 * prior values, 0 on a new instance.
	 */
	public CountResponse fromJson(JSONObject jsonObject) {
		if (jsonObject!= null) {
			try {
				announcementTotal = jsonObject.getInt("my_announcements_count");
				sleeveTotal=jsonObject.getInt("my_coupon_sleeve_count");
				storeTotal=jsonObject.getInt("favorite_stores_count");
				couponTotal=jsonObject.getInt("saved_coupons_count");
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
		return this;
	}

}
