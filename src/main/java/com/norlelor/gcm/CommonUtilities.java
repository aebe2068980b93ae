package com.norlelor.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers for push (GCM) registration: the Play services check, the registration preferences and
 * the form POST of the registration id to the push server.
 */
public final class CommonUtilities {

	/**
	 * The push server's register address. Not final: every run and test points it at the stub
	 * server on this machine.
	 */
	public static String SERVER_URL = "http://10.131.10.183:8080/gcm-demo/register";

	/** Broadcast action of displayMessage; the text is in EXTRA_MESSAGE. */
	public static final String DISPLAY_MESSAGE_ACTION = "com.norlelor.gcm.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";

	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	private static final String TAG = "GCMNorlelor";

	/**
	 * True when Play services are available. Otherwise a recoverable error shows the services'
	 * own dialog; any other error is only logged.
	 */
	public static boolean checkPlayServices(Activity activity) {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		}
		if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
			GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
		} else {
			Log.i(TAG, "This device is not supported.");
		}
		return false;
	}

	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	public static int getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	public static SharedPreferences getGCMPreferences(Context context) {
		return context.getSharedPreferences(CommonUtilities.class.getName(), Context.MODE_PRIVATE);
	}

	/**
	 * Posts the params as a url-encoded form. Returns true on an HTTP 200 and throws IOException
	 * on any other status or a connection failure.
	 */
	public static boolean post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new IOException("Post failed with error code " + status);
			}
			return true;
		} finally {
			conn.disconnect();
		}
	}
}
