/*
 * Holds a business's display fields and its nested location, parsed from a JSON object by
 * fromJson, which fills this instance and returns it. The location is built by handing the
 * "location" sub-object to MerchantDetailLocation.fromJson, so that parser's rules apply to it.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantDetailBusiness {

    private String name;
    private String source;
    private String logoUrl;
    private String bannerImageUrl;
    private String categoryName;
    private String businessKey;
    private MerchantDetailLocation merchantDetailLocation;

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getSource() {
	return source;
    }

    public void setSource(String source) {
	this.source = source;
    }

    public String getLogoUrl() {
	return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
	this.logoUrl = logoUrl;
    }

    public String getBannerImageUrl() {
	return bannerImageUrl;
    }

    public void setBannerImageUrl(String bannerImageUrl) {
	this.bannerImageUrl = bannerImageUrl;
    }

    public String getCategoryName() {
	return categoryName;
    }

    public void setCategoryName(String categoryName) {
	this.categoryName = categoryName;
    }

    public String getBusinessKey() {
	return businessKey;
    }

    public void setBusinessKey(String businessKey) {
	this.businessKey = businessKey;
    }

    public MerchantDetailLocation getMerchantDetailLocation() {
	return merchantDetailLocation;
    }

    public void setMerchantDetailLocation(MerchantDetailLocation merchantDetailLocation) {
	this.merchantDetailLocation = merchantDetailLocation;
    }

    /**
     * Reads six strings and then the nested location; a null argument returns the instance
     * unchanged. Because "location" is read last, a missing or malformed location still leaves the
     * six strings set. A missing "name" stops the parse before anything is assigned. Either way
     * the trace is printed and this is returned.
     */
    public MerchantDetailBusiness fromJson(JSONObject businessObject) {
	if (businessObject != null) {
	    try {
		name = businessObject.getString("name");
		source = businessObject.getString("source");
		logoUrl = businessObject.getString("logo_url");
		bannerImageUrl = businessObject.getString("banner_image_url");
		businessKey = businessObject.getString("business_key");
		categoryName = businessObject.getString("category_name");
		merchantDetailLocation = new MerchantDetailLocation().fromJson(businessObject.getJSONObject("location"));
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;

    }

}
