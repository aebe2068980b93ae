/*
 * Parses a raw JSON string into either an error message or a list of MerchantCouponDetail built
 * from the "coupon" array. A string that GlobalUtil.isNull rejects, or one that fails to parse,
 * leaves both fields as they were, so both getters can return null.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponDetailResponse {
	private String error;
	private ArrayList<MerchantCouponDetail> couponDetail;

	public ArrayList<MerchantCouponDetail> getCouponDetail() {
		return couponDetail;
	}

	public void setCouponDetail(ArrayList<MerchantCouponDetail> couponDetail) {
		this.couponDetail = couponDetail;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public CouponDetailResponse fromJson(String getCouponString) {
		boolean isJsonNull = GlobalUtil.isNull(getCouponString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(getCouponString);
				if (jsonObject != null) {
					// An "ERROR" key takes precedence; the coupon list is built only when it is
					// absent, and a missing "coupon" array throws and leaves the list unset.
					if (jsonObject.has("ERROR")) {
						error = jsonObject.getString("ERROR");
					} else {
						MerchantCouponDetail couponTask;
						JSONArray couponJson = jsonObject.getJSONArray("coupon");
						if (couponJson != null) {
							couponDetail = new ArrayList<MerchantCouponDetail>();
							for (int i = 0; i < couponJson.length(); i++) {
								couponTask = new MerchantCouponDetail().fromJson(couponJson.getJSONObject(i));
								couponDetail.add(couponTask);
							}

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
