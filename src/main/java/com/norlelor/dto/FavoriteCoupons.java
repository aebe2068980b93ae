/*
 * Wraps the single MerchantCouponDetail read from the "favorite" object of one JSON entry.
 */
package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteCoupons {
	private MerchantCouponDetail favorites;

	public MerchantCouponDetail getFavorites() {
		return favorites;
	}

	public void setFavorites(MerchantCouponDetail favorites) {
		this.favorites = favorites;
	}
	

	public FavoriteCoupons fromJson(JSONObject jsonObject) {
			try {
				if (jsonObject!= null) {
					// A missing "favorite" key throws, is printed, and leaves favorites null on a
					// new instance.
					favorites = new MerchantCouponDetail().fromJson(jsonObject.getJSONObject("favorite"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	
		return this;
	}
}
