/*
 * Parses the favorite-stores reply string into an error text or a list of FavoriteLocations, one
 * per element of "favorite_locations". It overrides CommonResponse's error accessors and fromJson,
 * so getError returns this class's own error field, which only this fromJson fills.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteStoreResponse extends CommonResponse{
	private String error;
	private ArrayList<FavoriteLocations> favoritesList;

	public ArrayList<FavoriteLocations> getFavoritesList() {
		return favoritesList;
	}

	public void setFavoritesList(ArrayList<FavoriteLocations> favoritesList) {
		this.favoritesList = favoritesList;
	}

	@Override
	public String getError() {
		return error;
	}

	@Override
	public void setError(String error) {
		this.error = error;
	}

	/**
	 * Returns this typed as FavoriteStoreResponse. An "ERROR" key wins over the list, and
	 * unparseable input or a missing "favorite_locations" array is caught, leaving favoritesList
	 * as it was.
	 */
	@Override
	public FavoriteStoreResponse fromJson(String getFavoritesResponse) {
		boolean isJsonNull = GlobalUtil.isNull(getFavoritesResponse);
		try {
			if (!isJsonNull) {
				JSONObject jsonObject = new JSONObject(getFavoritesResponse);
				if(jsonObject!= null){
					if (jsonObject.has("ERROR")) {
						error =jsonObject.getString("ERROR");
					} else {
						FavoriteLocations  favoriteTasks;
						JSONArray favoritesJson = jsonObject.getJSONArray("favorite_locations");
						if(favoritesJson !=null){
							favoritesList = new ArrayList<FavoriteLocations>();
						for(int i =0;i<favoritesJson.length();i++){
							favoriteTasks = new FavoriteLocations().fromJson(favoritesJson.getJSONObject(i));
							favoritesList.add(favoriteTasks);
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
