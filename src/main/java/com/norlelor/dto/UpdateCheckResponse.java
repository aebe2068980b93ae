package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of update/check: the ERROR code, or the current version under "version".
 */
public class UpdateCheckResponse {
	private String error;
	private Version version;

	public String getError() {
		return error;
	}

	public Version getVersion() {
		return version;
	}

	/**
	 * An ERROR key takes precedence. Without a "version" object version stays null, which
	 * SplashActivity treats as up to date.
	 */
	public UpdateCheckResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else {
					version = new Version().fromJson(jsonObject.getJSONObject("version"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
