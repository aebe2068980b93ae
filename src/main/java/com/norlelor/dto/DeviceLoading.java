package com.norlelor.dto;

import com.norlelor.utils.URLUTF8Encoder;

/**
 * This device as device/initialize registers it.
 */
public class DeviceLoading {
	private String udid;
	private String os;
	private String number;
	private String carrier;

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/**
	 * The query after "device/initialize?", e.g. "udid=35&os=android&number=%2B15550100&carrier=Acme".
	 * Values are encoded, and a null one is sent empty.
	 */
	public String createRequest() {
		return "udid=" + URLUTF8Encoder.encode(udid, "") + "&os=" + URLUTF8Encoder.encode(os, "")
				+ "&number=" + URLUTF8Encoder.encode(number, "") + "&carrier="
				+ URLUTF8Encoder.encode(carrier, "");
	}
}
