/*
 * Holds one announcement and fills itself from a JSON object through fromJson, which reads six
 * string keys and passes each through GlobalUtil.getValidStringValue. isSleeve is not read from
 * JSON and changes only through setIsSleeve. Being Serializable, an instance can be put into an
 * Intent or Bundle.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class AnnouncementDetail implements Serializable {
	private String title;
	private String announcementKey;
	private String body;
	private String imageLogoUrl;
	private String startDate;
	private String endDate;
	private boolean isSleeve;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getImageLogoUrl() {
		return imageLogoUrl;
	}

	public void setImageLogoUrl(String imageLogoUrl) {
		this.imageLogoUrl = imageLogoUrl;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAnnouncementKey() {
		return announcementKey;
	}

	public void setAnnouncementKey(String announcementKey) {
		this.announcementKey = announcementKey;
	}

	public boolean isSleeve() {
		return isSleeve;
	}

	public void setIsSleeve(boolean isSleeve) {
		this.isSleeve = isSleeve;
	}

	/**
	 * Keys are read in order, and getString throws on the first missing one; the catch then
	 * returns this partly filled. For example, with no "start_date" key, title, body, imageLogoUrl
	 * and announcementKey are set while startDate and endDate keep their previous values. A null
	 * argument returns this unchanged.
	 */
	public AnnouncementDetail fromJson(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				title = GlobalUtil.getValidStringValue(jsonObject.getString("title"));
				body = GlobalUtil.getValidStringValue(jsonObject.getString("body"));
				imageLogoUrl = GlobalUtil.getValidStringValue(jsonObject.getString("image_logo_url"));
				announcementKey = GlobalUtil.getValidStringValue(jsonObject.getString("announcement_key"));
				startDate = GlobalUtil.getValidStringValue(jsonObject.getString("start_date"));
				endDate = GlobalUtil.getValidStringValue(jsonObject.getString("end_date"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
