package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an offers response into one flat list of PromotedLocations, tagging each entry with a
 * title and a type so that a single list carries both kinds.
 */
public class OffersListResponse {

    private ArrayList<PromotedLocations> promotedLocations;
    private String error;

    public ArrayList<PromotedLocations> getPromotedLocations() {
	return promotedLocations;
    }

    public void setPromotedLocations(ArrayList<PromotedLocations> promotedLocations) {
	this.promotedLocations = promotedLocations;
    }

    public String getError() {
	return error;
    }

    public void setError(String error) {
	this.error = error;
    }

    /**
     * Both arrays are fetched before the list is created, so if either "locations" or
     * "promoted_locations" is missing, promotedLocations stays null.
     */
    public OffersListResponse fromJson(String dataString) {
	boolean isNull = GlobalUtil.isNull(dataString);
	if (!isNull) {
	    try {
		JSONObject jsonObject = new JSONObject(dataString);
		if (jsonObject.has("ERROR")) {
		    this.error = jsonObject.getString("ERROR");
		} else {
		    JSONArray promotedLocListJson = jsonObject.getJSONArray("promoted_locations");
		    JSONArray locationListJson = jsonObject.getJSONArray("locations");
		    this.promotedLocations = new ArrayList<>();
		    PromotedLocations locations;
		    if (locationListJson != null) {
			// Entries from "locations" go first, with title "Offers for me" and type 1, then the
			// promoted ones follow. Two locations and one promotion give indices 0 and 1 of type 1
			// and index 2 of type 0.
			for (int i = 0; i < locationListJson.length(); i++) {
			    locations = new PromotedLocations().fromJson(locationListJson.getJSONObject(i));
			    locations.setTitle("Offers for me");
			    locations.setType(1);
			    this.promotedLocations.add(locations);
			}
		    }
		    if (promotedLocListJson != null) {
			// Promoted entries get "Announcement" and type 0. The list is already assigned, so a
			// failing element keeps the entries added before it.
			for (int i = 0; i < promotedLocListJson.length(); i++) {
			    locations = new PromotedLocations().fromJson(promotedLocListJson.getJSONObject(i));
			    locations.setTitle("Announcement");
			    locations.setType(0);
			    this.promotedLocations.add(locations);
			}
		    }
		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}

	return this;
    }


}
