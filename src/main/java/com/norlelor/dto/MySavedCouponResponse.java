/*
 * Turns a response string into either an error message or a list of saved coupons, each built by
 * FavoriteCoupons.fromJson.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySavedCouponResponse {

    private ArrayList<FavoriteCoupons> favoritesList;
    private String error;

    public ArrayList<FavoriteCoupons> getFavoritesList() {
	return favoritesList;
    }

    public void setFavoritesList(ArrayList<FavoriteCoupons> favoritesList) {
	this.favoritesList = favoritesList;
    }

    public String getError() {
	return error;
    }

    public void setError(String error) {
	this.error = error;
    }

    /**
     * An "ERROR" key wins: when it is present only error is set, and favoritesList stays null.
     * Otherwise the list is created before the loop, so a bad element at index 2 leaves entries 0
     * and 1 in it. Input that GlobalUtil.isNull flags skips parsing entirely.
     */
    public MySavedCouponResponse fromJson(String dataString) {
	boolean isNull = GlobalUtil.isNull(dataString);
	JSONArray favoritesJson;
	try {
	    JSONObject jsonObject;
	    if (!isNull) {
		jsonObject = new JSONObject(dataString);
		if (jsonObject != null) {
		    if (jsonObject.has("ERROR")) {
			this.error = jsonObject.getString("ERROR");
		    } else {
			favoritesJson = jsonObject.getJSONArray("favorite_coupons");
			if (favoritesJson != null) {
			    this.favoritesList = new ArrayList<>();
			    for (int i = 0; i < favoritesJson.length(); i++) {
				FavoriteCoupons fav = new FavoriteCoupons()
						.fromJson(favoritesJson.getJSONObject(i));
				this.favoritesList.add(fav);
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
