package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The plain reply of most requests: either the server's ERROR code, or a status ("success" or
 * another word) with a message.
 */
public class CommonResponse {
	private String error;
	private String status;
	private String message;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * An ERROR key takes precedence. Otherwise "status" is read, then "message"; a missing message
	 * leaves status set.
	 */
	public CommonResponse fromJson(String dataString) {
		boolean isJsonNull = GlobalUtil.isNull(dataString);
		if (!isJsonNull) {
			try {
				JSONObject jsonObject = new JSONObject(dataString);
				if (jsonObject.has("ERROR")) {
					error = jsonObject.getString("ERROR");
				} else {
					status = jsonObject.getString("status");
					message = jsonObject.getString("message");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
