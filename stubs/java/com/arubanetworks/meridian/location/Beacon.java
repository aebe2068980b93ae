// Stand-in for the Aruba Meridian SDK's Beacon: a beacon seen by a scan, known by its Bluetooth address.
package com.arubanetworks.meridian.location;

public class Beacon {

	private final String mAddress;

	public Beacon(String address) {
		mAddress = address;
	}

	public String getAddress() {
		return mAddress;
	}
}
