/*
 * Describes one subscription group with its owning business, parsed in place from a JSON object.
 * The business part is delegated to SubscriptionBusiness.fromJson on the "business" sub-object.
 * The location list is reachable only through its setter, since fromJson never fills it.
 */
package com.norlelor.dto;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionGroups {

    /**
     * Read with getInt, so it stays 0 when the parse fails at the "id" key.
     */
    private int id;
    private String name, description, textCode, status, privateGroup, groupKey;
    private SubscriptionBusiness subscriptionBusiness;
    private ArrayList<SubscriptionLocation> subscriptionLocations;

    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }

    public String getName() {
	return name;
    }

    public void setName(String name) {
	this.name = name;
    }

    public String getDescription() {
	return description;
    }

    public void setDescription(String description) {
	this.description = description;
    }

    public String getTextCode() {
	return textCode;
    }

    public void setTextCode(String textCode) {
	this.textCode = textCode;
    }

    public String getStatus() {
	return status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getPrivateGroup() {
	return privateGroup;
    }

    public void setPrivateGroup(String privateGroup) {
	this.privateGroup = privateGroup;
    }

    public String getGroupKey() {
	return groupKey;
    }

    public void setGroupKey(String groupKey) {
	this.groupKey = groupKey;
    }

    public SubscriptionBusiness getSubscriptionBusiness() {
	return subscriptionBusiness;
    }

    public void setSubscriptionBusiness(SubscriptionBusiness subscriptionBusiness) {
	this.subscriptionBusiness = subscriptionBusiness;
    }


    public ArrayList<SubscriptionLocation> getSubscriptionLocations() {
	return subscriptionLocations;
    }

    public void setSubscriptionLocations(ArrayList<SubscriptionLocation> subscriptionLocations) {
	this.subscriptionLocations = subscriptionLocations;
    }

    /**
     * A null argument returns the instance unchanged. "id" is read first, so if it is missing
     * nothing else is set. "business" is read last, so a missing business keeps all the scalar
     * fields. subscriptionLocations is left as it was.
     */
    public SubscriptionGroups fromJson(JSONObject jsonObject) {
	if (jsonObject != null) {
	    try {
		this.id = jsonObject.getInt("id");
		this.name = jsonObject.getString("name");
		this.description = jsonObject.getString("description");
		this.textCode = jsonObject.getString("text_code");
		this.status = jsonObject.getString("status");
		this.privateGroup = jsonObject.getString("private_group");
		this.groupKey = jsonObject.getString("group_key");
		this.subscriptionBusiness = new SubscriptionBusiness().fromJson(jsonObject.getJSONObject("business"));

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }
}
