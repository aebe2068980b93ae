package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of user/detail: the ERROR code, or the profile under "user".
 */
public class UserDetailResponse extends UserDetail {
	private String error;

	public String getError() {
		return error;
	}

	/**
	 * An ERROR key takes precedence. Otherwise the "user" object fills the inherited profile
	 * fields; without it they stay unset.
	 */
	public UserDetailResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else {
					fromJson(jsonObject.getJSONObject("user"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
