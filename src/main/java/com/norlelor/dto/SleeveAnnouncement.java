package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An announcement kept in the coupon sleeve, with the same keys as AnnouncementDetail.
 */
public class SleeveAnnouncement {

    private String title, body, image_logo_url, announcement_key, start_date, end_date;

    public String getTitle() {
	return title;
    }

    public String getBody() {
	return body;
    }

    public String getImageLogoUrl() {
	return image_logo_url;
    }

    public String getAnnouncement_key() {
	return announcement_key;
    }

    public String getStartDate() {
	return start_date;
    }

    public String getEndDate() {
	return end_date;
    }

    /**
     * All six keys are required; the first missing one stops parsing and the later fields stay
     * unset. A null argument changes nothing.
     */
    public SleeveAnnouncement fromJson(JSONObject jsonObject) {
	if (jsonObject != null) {
	    try {
		this.title = jsonObject.getString("title");
		this.body = jsonObject.getString("body");
		this.image_logo_url = jsonObject.getString("image_logo_url");
		this.announcement_key = jsonObject.getString("announcement_key");
		this.start_date = jsonObject.getString("start_date");
		this.end_date = jsonObject.getString("end_date");
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }
}
