package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the user is subscribed to a store: STATUS is "subscribed" when so.
 */
public class StoreCheckSubscriptionResponse {

	private String status;

	public String getStatus() {
		return status;
	}

	/**
	 * Like StoreCheckFavoriteResponse, there is no "ERROR" branch and the key is upper-case
	 * "STATUS"; a reply without it leaves status null.
	 */
	public StoreCheckSubscriptionResponse fromJson(String dataString) {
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
