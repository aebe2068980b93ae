/*
 * Holds one merchant coupon as strings and fills itself from a JSON object through fromJson, which
 * returns the same instance so the call can be chained after the constructor. Each field has a
 * plain getter and setter, and the mini-title accessors read and write subTitle. Parsing happens
 * in place, so only keys read successfully overwrite earlier values. The class is Serializable,
 * and all its fields are Strings plus one boolean.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class MerchantCouponDetail implements Serializable {

    private String title, bannerImageUrl, description, logoImageUrl, expireDate, createDate;
    private String offerId, status, isNational, redeemValue, redeemUrl;
    private String redeemType, createdAt, updatedAt, limitation, subTitle, inStore;
    /**
     * Not read by fromJson, so it stays false unless setIsSleeve is called.
     */
    private boolean isSleeve = false;

    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    /**
     * Backed by subTitle, which fromJson fills from the "subtitle" key.
     */
    public String getMiniTitle() {
	return subTitle;
    }

    public void setMiniTitle(String mini_title) {
	this.subTitle = mini_title;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getLimitation() {
	return limitation;
    }

    public void setLimitation(String limitation) {
	this.limitation = limitation;
    }

    public String getStatus() {
	return status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getCreateDate() {
	return createDate;
    }

    public void setCreateDate(String create_date) {
	this.createDate = create_date;
    }

    public String getExpireDate() {
	return expireDate;
    }

    public void setExpireDate(String expire_date) {
	this.expireDate = expire_date;
    }

    public String getOfferId() {
	return offerId;
    }

    public void setOfferId(String offer_id) {
	this.offerId = offer_id;
    }

    public String getBannerImageUrl() {
	return bannerImageUrl;
    }

    public void setBannerImageUrl(String banner_image_url) {
	this.bannerImageUrl = banner_image_url;
    }

    public String getLogoImageUrl() {
	return logoImageUrl;
    }

    public void setLogoImageUrl(String logo_image_url) {
	this.logoImageUrl = logo_image_url;
    }

    public String getInStore() {
	return inStore;
    }

    public void setInStore(String inStore) {
	this.inStore = inStore;
    }

    public String getIsNational() {
	return isNational;
    }

    public void setIsNational(String isNational) {
	this.isNational = isNational;
    }

    public String getRedeemUrl() {
	return redeemUrl;
    }

    public void setRedeemUrl(String redeemUrl) {
	this.redeemUrl = redeemUrl;
    }

    public String getRedeemType() {
	return redeemType;
    }

    public void setRedeemType(String redeemType) {
	this.redeemType = redeemType;
    }

    public String getCreatedAt() {
	return createdAt;
    }

    public void setCreatedAt(String createdAt) {
	this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
	return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
	this.updatedAt = updatedAt;
    }

    public boolean isSleeve() {
	return isSleeve;
    }

    public void setIsSleeve(boolean isSleeve) {
	this.isSleeve = isSleeve;
    }

    public String getRedeemValue() {
	return redeemValue;
    }

    public void setRedeemValue(String redeemValue) {
	this.redeemValue = redeemValue;
    }

    /**
     * Copies seventeen string keys into the fields in the listed order and returns this. A null
     * argument leaves every field as it was. When a getString call throws, for example because
     * "redeem_type" is absent, the fields set before it keep their new values and the rest keep
     * their old ones. The stack trace is printed and the method still returns this, so callers get
     * a partly filled object rather than an error.
     */
    public MerchantCouponDetail fromJson(JSONObject jsonObject) {
	if (jsonObject != null) {
	    try {
		this.title = jsonObject.getString("title");
		this.subTitle = jsonObject.getString("subtitle");
		this.description = jsonObject.getString("description");
		this.limitation = jsonObject.getString("limitation");
		// createDate comes from "start_date"; the separate createdAt field is filled from
		// "created_at" further down.
		this.createDate = jsonObject.getString("start_date");
		this.expireDate = jsonObject.getString("expire_date");
		this.offerId = jsonObject.getString("offer_id");
		// The banner field is read from "coupon_banner_url", not from a key matching the field
		// name.
		this.bannerImageUrl = jsonObject.getString("coupon_banner_url");
		this.logoImageUrl = jsonObject.getString("logo_image_url");
		this.status = jsonObject.getString("status");
		this.inStore = jsonObject.getString("in_store");
		this.isNational = jsonObject.getString("is_national");
		this.redeemType = jsonObject.getString("redeem_type");
		this.createdAt = jsonObject.getString("created_at");
		this.updatedAt = jsonObject.getString("updated_at");
		this.redeemValue = jsonObject.getString("redeem_value");
		this.redeemUrl = jsonObject.getString("redeem_url");
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	return this;

    }
}
