/*
 * Parses the subscription payload into two lists: groups from the "groups" array and subscribed
 * locations from "subscribed_locations", each element built by its own fromJson. An "ERROR" key
 * short-circuits parsing so that only the error text is kept. fromJson fills this instance and
 * returns it, so it can be chained after the constructor.
 */
package com.norlelor.dto;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllSubscriptionList {
	private String error;
	private ArrayList<SubscriptionGroups>groups;
	private ArrayList<SubscriptionLocation>subscriptionLocations;
	
	public ArrayList<SubscriptionGroups> getGroups() {
		return groups;
	}
	public void setGroups(ArrayList<SubscriptionGroups> groups) {
		this.groups = groups;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public ArrayList<SubscriptionLocation> getSubscriptionLocations() {
		return subscriptionLocations;
	}
	public void setSubscriptionLocations(
			ArrayList<SubscriptionLocation> subscriptionLocations) {
		this.subscriptionLocations = subscriptionLocations;
	}
	
	public AllSubscriptionList fromJson(JSONObject jsonObject) {
		try {
			if (jsonObject!= null) {
				if (jsonObject != null) {
					// ERROR is checked first, so a reply carrying both ERROR and data yields only
					// the error and touches neither list.
					if (jsonObject.has("ERROR")) {
						error = jsonObject.getString("ERROR");
					} else {
						// Both arrays are fetched before either loop runs, and getJSONArray throws
						// when a key is missing. A reply without "subscribed_locations" therefore
						// also leaves groups unset, with the exception printed and swallowed.
						JSONArray groupList = jsonObject.getJSONArray("groups");
						JSONArray subscriptionListJson = jsonObject.getJSONArray("subscribed_locations");
						 SubscriptionGroups business;
						if (groupList != null) {
							groups = new ArrayList<SubscriptionGroups>();
							for (int i = 0; i < groupList.length(); i++) {
								 business = new SubscriptionGroups().fromJson(groupList.getJSONObject(i));
								groups.add(business);
							}
						}
						SubscriptionLocation subscriptionBusiness;
						if (subscriptionListJson != null) {
							subscriptionLocations = new ArrayList<SubscriptionLocation>();
							for (int i = 0; i < subscriptionListJson.length(); i++) {
								subscriptionBusiness = new SubscriptionLocation().fromJson(subscriptionListJson.getJSONObject(i));
								subscriptionLocations.add(subscriptionBusiness);
							}
						}
						

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}
}
