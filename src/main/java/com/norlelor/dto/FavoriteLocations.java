/*
 * Wraps the FavoriteLocationDetails read from the "favorite" object of one entry of the
 * favorite_locations array.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteLocations {
	private FavoriteLocationDetails favorites;

	public FavoriteLocationDetails getFavorites() {
		return favorites;
	}

	public void setFavorites(FavoriteLocationDetails favorites) {
		this.favorites = favorites;
	}

	public FavoriteLocations fromJson(JSONObject jsonObject) {
		try {
			if (jsonObject != null) {
				// A missing "favorite" key throws, is printed, and leaves favorites null on a new
				// instance.
				favorites = new FavoriteLocationDetails().fromJson(jsonObject.getJSONObject("favorite"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}
}
