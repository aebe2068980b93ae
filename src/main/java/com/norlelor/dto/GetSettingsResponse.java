/*
 * Parses a settings reply string into an error text or a list of DeviceSettings, one per element
 * of the "settings" array.
 */
package com.norlelor.dto;

import com.norlelor.utils.GlobalUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSettingsResponse {
    private String error;
	private ArrayList<DeviceSettings> deviceSettings;
	/**
	 * Not filled by fromJson, whose local variable of the same name shadows it; only
	 * setDeviceSetting changes it.
	 */
	private DeviceSettings deviceSetting;
	
	
	public ArrayList<DeviceSettings> getDeviceSettings() {
		return deviceSettings;
	}

	public void setDeviceSettings(ArrayList<DeviceSettings> deviceSettings) {
		this.deviceSettings = deviceSettings;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public DeviceSettings getDeviceSetting() {
		return deviceSetting;
	}

	public void setDeviceSetting(DeviceSettings deviceSetting) {
		this.deviceSetting = deviceSetting;
	}

	

	public GetSettingsResponse fromJson(String getSettingsResponse) {
		boolean isJsonNull =GlobalUtil.isNull(getSettingsResponse);
		// Local loop variable; the assignments below go to it, not to the deviceSetting field.
		DeviceSettings deviceSetting;
		try {
			if(!isJsonNull){
				JSONObject jsonObject = new JSONObject(getSettingsResponse);
				if (jsonObject != null) {
					// ERROR wins over settings. The list is created only when ERROR is absent, and
					// a missing "settings" key throws and leaves it unset.
					if (jsonObject.has("ERROR")) {
						error = jsonObject.getString("ERROR");
					} else {
						JSONArray newTaskListJson = jsonObject.getJSONArray("settings");
						if (newTaskListJson != null) {
							deviceSettings = new ArrayList<DeviceSettings>();
							for (int i = 0; i < newTaskListJson.length(); i++) {
								
								deviceSetting = new DeviceSettings().fromJson(newTaskListJson.getJSONObject(i));
								deviceSettings.add(deviceSetting);
							}
						}
					}
				}
				}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

}
