// Stand-in for Google Play services' GoogleCloudMessaging: push registration ids made for this install and sender.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {

	private static final String PREFS = "com.google.android.gms.gcm";
	private static final String INSTALL_ID = "install_id";

	private final Context mContext;

	private GoogleCloudMessaging(Context context) {
		mContext = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	/**
	 * The id is derived from a random install id (kept in this install's preferences), the app's
	 * package and the senders, so it stays the same for one install and sender. Blocks; needs a
	 * network.
	 */
	public String register(String... senderIds) throws IOException {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new IOException("SERVICE_NOT_AVAILABLE");
		}
		SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String installId = prefs.getString(INSTALL_ID, null);
		if (installId == null) {
			installId = UUID.randomUUID().toString();
			prefs.edit().putString(INSTALL_ID, installId).commit();
		}
		String key = installId + "/" + mContext.getPackageName() + "/" + String.join(",", senderIds);
		return UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
