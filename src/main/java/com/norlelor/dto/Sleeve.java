/*
 * Groups a sleeve's announcements and coupons, parsed from two arrays of one JSON object by the
 * element classes' own fromJson methods.
 */
package com.norlelor.dto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sleeve {

    private ArrayList<SleeveAnnouncement> announcements;
    private ArrayList<SleeveCoupon> coupons;

    public ArrayList<SleeveAnnouncement> getAnnouncements() {
	return announcements;
    }

    public void setAnnouncements(ArrayList<SleeveAnnouncement> announcements) {
	this.announcements = announcements;
    }

    public ArrayList<SleeveCoupon> getCoupons() {
	return coupons;
    }

    public void setCoupons(ArrayList<SleeveCoupon> coupons) {
	this.coupons = coupons;
    }

    /**
     * Announcements are parsed before coupons, so a missing "announcements" key throws before the
     * coupons are reached and both lists stay null. A missing "coupons" key keeps the
     * announcements. Each list is assigned before its loop, so an element that fails leaves the
     * earlier ones in place.
     */
    public Sleeve fromJson(JSONObject jsonObject) {
	if (jsonObject != null) {
	    try {
		JSONArray announcementListJson = jsonObject.getJSONArray("announcements");
		SleeveAnnouncement announcement;
		if (announcementListJson != null) {
		    this.announcements = new ArrayList<SleeveAnnouncement>();
		    for (int i = 0; i < announcementListJson.length(); i++) {
			announcement = new SleeveAnnouncement().fromJson(announcementListJson.getJSONObject(i));
			this.announcements.add(announcement);
		    }
		}

		JSONArray couponListJson = jsonObject.getJSONArray("coupons");
		SleeveCoupon couponDetail;
		if (couponListJson != null) {
		    this.coupons = new ArrayList<SleeveCoupon>();
		    for (int i = 0; i < couponListJson.length(); i++) {
			couponDetail = new SleeveCoupon().fromJson(couponListJson.getJSONObject(i));
			this.coupons.add(couponDetail);
		    }
		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }
}
