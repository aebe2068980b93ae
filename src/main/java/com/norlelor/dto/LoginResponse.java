package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of user/login: the ERROR code, or the signed-in user's uid.
 */
public class LoginResponse {
	private String error;
	private String uid;

	public String getError() {
		return error;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * An ERROR key takes precedence. Otherwise "uid" is read; without it uid stays null, which
	 * LoginActivity treats as a failed login.
	 */
	public LoginResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else {
					uid = jsonObject.getString("uid");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
