package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the user saved a coupon: STATUS is "favorited" when saved.
 */
public class CouponCheckFavoriteResponse {

	private String status;

	public String getStatus() {
		return status;
	}

	/**
	 * Like StoreCheckFavoriteResponse, there is no "ERROR" branch and the key is upper-case
	 * "STATUS"; a reply without it leaves status null.
	 */
	public CouponCheckFavoriteResponse fromJson(String dataString) {
		boolean isNull = GlobalUtil.isNull(dataString);
		if (!isNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				this.status = jsonObject.getString("STATUS");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
