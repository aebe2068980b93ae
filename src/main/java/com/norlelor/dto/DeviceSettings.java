package com.norlelor.dto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One user setting, a name with a "true" or "false" value. Field names keep the JSON's underscore
 * style.
 */
public class DeviceSettings {
	private String setting_name;
	private String setting_value;

	public String getSetting_name() {
		return setting_name;
	}

	public void setSetting_name(String setting_name) {
		this.setting_name = setting_name;
	}

	public String getSetting_value() {
		return setting_value;
	}

	public void setSetting_value(String setting_value) {
		this.setting_value = setting_value;
	}

	/**
	 * Reads the same keys PostSettingsResponse reads. A missing key stops parsing; a null argument
	 * changes nothing.
	 */
	public DeviceSettings fromJson(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				setting_name = jsonObject.getString("setting_name");
				setting_value = jsonObject.getString("setting_value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
