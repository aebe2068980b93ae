package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the forgot-password e-mail step: the ERROR code, or a status, the message to show and
 * the uid the reset code belongs to.
 */
public class ForgotPasswordResponse {
	private String error;
	private String status;
	private String message;
	private String uid;

	public String getError() {
		return error;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * An ERROR key takes precedence. Otherwise "status", "message" and "uid" are read in order, and
	 * the first missing one leaves the rest unset.
	 */
	public ForgotPasswordResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else {
					status = jsonObject.getString("status");
					message = jsonObject.getString("message");
					uid = jsonObject.getString("uid");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
