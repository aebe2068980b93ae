package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the forgot-password e-mail step: the plain reply (ERROR code, or status and message)
 * plus the uid the reset code belongs to.
 */
public class ForgotPasswordResponse extends CommonResponse {
	private String uid;

	public String getUid() {
		return uid;
	}

	/**
	 * Read as the plain reply; without an error, "uid" follows once the status and message are there.
	 */
	@Override
	public ForgotPasswordResponse fromJson(String dataString) {
		super.fromJson(dataString);
		if (getError() == null && getMessage() != null && !GlobalUtil.isNull(dataString)) {
			try {
				uid = new JSONObject(dataString).getString("uid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
