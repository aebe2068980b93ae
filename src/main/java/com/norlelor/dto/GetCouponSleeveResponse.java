/*
 * Parses a reply string and builds a Sleeve from its "coupon_sleeve" object.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCouponSleeveResponse {
	private Sleeve sleeve;

	public Sleeve getSleeve() {
		return sleeve;
	}

	public void setSleeve(Sleeve sleeve) {
		this.sleeve = sleeve;
	}

	public GetCouponSleeveResponse fromJson(String getcouponSleeveResponse) {
		boolean isJsonNull = GlobalUtil.isNull(getcouponSleeveResponse);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(getcouponSleeveResponse);
				if (jsonObject != null) {
					// Any reply without a "coupon_sleeve" object, including one holding only an
					// ERROR key, throws here and leaves sleeve unchanged.
					sleeve = new Sleeve().fromJson(jsonObject.getJSONObject("coupon_sleeve"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}

}
