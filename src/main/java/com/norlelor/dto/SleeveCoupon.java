/*
 * Holds one coupon shown in a sleeve, filled in place from a JSON object by fromJson, which
 * returns the same instance. It reads the same keys as MerchantCouponDetail except "created_at",
 * "updated_at" and "redeem_url". Its fields keep snake_case names, so accessors such as
 * getIs_national differ in style from the camel-case ones beside them.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class SleeveCoupon {

    /**
     * mini_title is filled from the "subtitle" key and create_date from "start_date".
     */
    private String title, mini_title, description, logo_image_url, expire_date, create_date;
    private String offer_id, status, is_national, banner_image_url, redeem_value;
    private String redeem_type, in_store, limitation;


    public String getTitle() {
	return title;
    }

    public void setTitle(String title) {
	this.title = title;
    }

    public String getMiniTitle() {
	return mini_title;
    }

    public void setMiniTitle(String mini_title) {
	this.mini_title = mini_title;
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
	return create_date;
    }

    public void setCreateDate(String create_date) {
	this.create_date = create_date;
    }

    public String getExpireDate() {
	return expire_date;
    }

    public void setExpireDate(String expire_date) {
	this.expire_date = expire_date;
    }

    public String getOfferId() {
	return offer_id;
    }

    public void setOfferId(String offer_id) {
	this.offer_id = offer_id;
    }

    public String getBannerImageUrl() {
	return banner_image_url;
    }

    public void setBannerImageUrl(String banner_image_url) {
	this.banner_image_url = banner_image_url;
    }

    public String getLogoImageUrl() {
	return logo_image_url;
    }

    public void setLogoImageUrl(String logo_image_url) {
	this.logo_image_url = logo_image_url;
    }

    public String getIs_national() {
	return is_national;
    }

    public void setIs_national(String is_national) {
	this.is_national = is_national;
    }

    public String getIn_store() {
	return in_store;
    }

    public void setIn_store(String in_store) {
	this.in_store = in_store;
    }

    public String getRedeem_type() {
	return redeem_type;
    }

    public void setRedeem_type(String redeem_type) {
	this.redeem_type = redeem_type;
    }

    public String getRedeem_value() {
	return redeem_value;
    }

    public void setRedeem_value(String redeem_value) {
	this.redeem_value = redeem_value;
    }

    /**
     * Fourteen keys are copied in the listed order; a null argument returns the instance
     * untouched. A JSONException stops at the first bad key. If "status" is missing, title through
     * redeem_type are set, while status, both image URLs and redeem_value keep their earlier
     * values. The trace is printed and this is still returned.
     */
    public SleeveCoupon fromJson(JSONObject jsonObject) {

	if (jsonObject != null) {
	    try {
		this.title = jsonObject.getString("title");
		this.mini_title = jsonObject.getString("subtitle");
		this.description = jsonObject.getString("description");
		this.limitation = jsonObject.getString("limitation");
		this.create_date = jsonObject.getString("start_date");
		this.expire_date = jsonObject.getString("expire_date");
		this.offer_id = jsonObject.getString("offer_id");
		this.is_national = jsonObject.getString("is_national");
		this.in_store = jsonObject.getString("in_store");
		this.redeem_type = jsonObject.getString("redeem_type");
		this.status = jsonObject.getString("status");
		// The banner URL comes from "coupon_banner_url".
		this.banner_image_url = jsonObject.getString("coupon_banner_url");
		this.logo_image_url = jsonObject.getString("logo_image_url");
		this.redeem_value = jsonObject.getString("redeem_value");

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;

    }
}
