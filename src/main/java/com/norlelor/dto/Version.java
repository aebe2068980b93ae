/*
 * Holds one app version record read from a JSON object, with a plain getter and setter for each
 * string field. fromJson copies eight named keys into the fields and returns the same instance, so
 * it fills an existing object rather than building a new one.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Version {

	private String versionNumber;
	private String phoneOs;
	private String upgradeType;
	private String imageUrl;
	private String linkUrl;
	private String gplayLink;
	private String versionCreatedAt;
	private String versionUpdatedAt;
	
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	public String getPhoneOs() {
		return phoneOs;
	}
	public void setPhoneOs(String phoneOs) {
		this.phoneOs = phoneOs;
	}
	public String getUpgradeType() {
		return upgradeType;
	}
	public void setUpgradeType(String upgradeType) {
		this.upgradeType = upgradeType;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getGplayLink() {
		return gplayLink;
	}
	public void setGplayLink(String gplayLink) {
		this.gplayLink = gplayLink;
	}
	public String getVersionCreatedAt() {
		return versionCreatedAt;
	}
	public void setVersionCreatedAt(String versionCreatedAt) {
		this.versionCreatedAt = versionCreatedAt;
	}
	public String getVersionUpdatedAt() {
		return versionUpdatedAt;
	}
	public void setVersionUpdatedAt(String versionUpdatedAt) {
		this.versionUpdatedAt = versionUpdatedAt;
	}
	
	/**
	 * Returns this in every case, so it can be chained as new Version().fromJson(json); a null
	 * json leaves every field unchanged.
	 */
	public Version fromJson(JSONObject json) {
		
		if(json != null) {
			
			// getString throws JSONException when a key is missing, so assignment stops at the
			// first absent key: if image_url is missing, versionNumber, phoneOs and upgradeType
			// are set, while imageUrl and the fields after it keep their previous values.
			try {
				versionNumber = GlobalUtil.getValidStringValue(json.getString("version_number"));
				phoneOs = GlobalUtil.getValidStringValue(json.getString("phone_os"));
				upgradeType = GlobalUtil.getValidStringValue(json.getString("upgrade_type"));
				imageUrl = GlobalUtil.getValidStringValue(json.getString("image_url"));
				linkUrl = GlobalUtil.getValidStringValue(json.getString("link_url"));
				gplayLink = GlobalUtil.getValidStringValue(json.getString("gplay_link"));
				versionCreatedAt = GlobalUtil.getValidStringValue(json.getString("version_created_at"));
				versionUpdatedAt = GlobalUtil.getValidStringValue(json.getString("version_updated_at"));
			} catch (JSONException e) {
				// The exception is only printed, so the caller receives a partly filled object and
				// no failure signal.
				e.printStackTrace();
			}
		}
		
		return this;
	}
	
	
	
}
