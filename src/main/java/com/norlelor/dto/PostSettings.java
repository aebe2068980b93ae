/*
 * Carries a user id and one device setting and formats them as query parameters for a settings
 * change.
 */
package com.norlelor.dto;

import com.norlelor.Constants;

public class PostSettings {

    private String userid;
    private DeviceSettings deviceSetting;

    private String URL = Constants.BASE_URL + "user/settings/edit";

    public String getUserid() {
	return userid;
    }

    public void setUserid(String userid) {
	this.userid = userid;
    }

    public DeviceSettings getDeviceSetting() {
	return deviceSetting;
    }

    public void setDeviceSetting(DeviceSettings deviceSetting) {
	this.deviceSetting = deviceSetting;
    }

    /**
     * deviceSetting must be set first, since it is dereferenced without a check. Values are joined
     * as given: uid "42", name "push" and value "on" yield
     * "?uid=42&setting_name=push&setting_value=on".
     */
    public String createRequest() {
	String urlParam = "?uid=" + userid + "&setting_name=" + getDeviceSetting().getSetting_name()
			+ "&setting_value=" + getDeviceSetting().getSetting_value();
	return urlParam;
    }



}
