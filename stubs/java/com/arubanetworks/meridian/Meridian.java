// Stand-in for the Aruba Meridian SDK's Meridian: SDK set-up; the beacon stand-in reads the platform's Bluetooth, so it needs no settings.
package com.arubanetworks.meridian;

import android.content.Context;

public final class Meridian {

	private static Context sContext;

	public static synchronized void configure(Context context) {
		sContext = context.getApplicationContext();
	}

	public static synchronized boolean isConfigured() {
		return sContext != null;
	}
}
