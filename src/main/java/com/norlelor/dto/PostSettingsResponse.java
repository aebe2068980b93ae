/*
 * Parses the reply to a settings change into either an error string or a status plus the echoed
 * setting.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PostSettingsResponse {

    private String status;
    private String error;
    private DeviceSettings deviceSetting;

    public String getStatus() {
	return status;
    }

    public void setStatus(String status) {
	this.status = status;
    }

    public String getError() {
	return error;
    }

    public void setError(String error) {
	this.error = error;
    }

    /**
     * When "ERROR" is present only error is set. Otherwise status is read first, and then a fresh
     * DeviceSettings is filled from "setting_name" and "setting_value". If one of those keys is
     * missing, status stays set and the new DeviceSettings is left partly filled.
     */
    public PostSettingsResponse fromJson(String dataString) {
	boolean isNull = GlobalUtil.isNull(dataString);
	if (!isNull) {
	    try {
		JSONObject jsonObject = new JSONObject(dataString);
		if (jsonObject != null) {
		    if (jsonObject.has("ERROR")) {
			this.error = jsonObject.getString("ERROR");
		    } else {
			this.status = jsonObject.getString("status");
			this.deviceSetting = new DeviceSettings();
			this.deviceSetting.setSetting_name(jsonObject.getString("setting_name"));
			this.deviceSetting.setSetting_value(jsonObject.getString("setting_value"));

		    }

		}

	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	}
	return this;
    }




}
