/*
 * Parses the answer to whether a store is a favorite: a status plus the user id and location key
 * it refers to.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCheckFavoriteResponse {

    private String status;
    private String uid;
    private String locationKey;


    public String getStatus() {
	return status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getLocationKey() {
	return locationKey;
    }

    public void setLocationKey(String locationKey) {
	this.locationKey = locationKey;
    }

    public String getUid() {
	return uid;
    }

    public void setUid(String uid) {
	this.uid = uid;
    }

    /**
     * The status key is upper-case "STATUS", while the others are lower-case. Fields are read in
     * order, so a missing "uid" leaves status set and locationKey unset.
     */
    public StoreCheckFavoriteResponse fromJson(String dataString) {
	boolean isNull = GlobalUtil.isNull(dataString);

	if (!isNull) {
	    JSONObject jsonObject;
	    try {
		jsonObject = new JSONObject(dataString);
		if (jsonObject != null) {
		    this.status = jsonObject.getString("STATUS");
		    this.uid = jsonObject.getString("uid");
		    this.locationKey = jsonObject.getString("location_key");
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }

}
