/*
 * Reports device details. Telephony values come from the TelephonyManager, looked up through the
 * held Activity on each call. Model, OS release and SDK level are read from the static Build
 * fields and need no context.
 */
package com.norlelor.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * get the current device details
 */
public class DeviceDetailUtil {

	private Activity mContext;

	public DeviceDetailUtil(Activity acontext) {
		this.mContext = acontext;
	}

	/**
	 * get Device Id
	 * 
	 * @return string
	 */
	public String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public String getDeviceModel() {
		return Build.MODEL;
	}

	public String getDeviceOS() {
		return Build.VERSION.RELEASE;
	}

	public int getDeviceOSVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Gives the same value as getDeviceId, read the same way.
	 */
	public String getUUId() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public String getNumber() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getLine1Number();
	}

	public String getCarrier() {
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Strips every run of whitespace, so an operator name such as "My Net" comes back as
		// "MyNet".
		return telephonyManager.getNetworkOperatorName().replaceAll("\\s+", "");
	}

}
