// Stand-in for Google Play services' ConnectionResult: why a connection failed, with the screen that can resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_DISABLED = 3;
	public static final int SIGN_IN_REQUIRED = 4;

	private final int mErrorCode;
	/**
	 * Holds a plain Intent, where the public class holds a PendingIntent started through
	 * startIntentSenderForResult.
	 */
	private final Intent mResolution;

	public ConnectionResult(int errorCode, Intent resolution) {
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public boolean hasResolution() {
		return mResolution != null;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		try {
			activity.startActivityForResult(mResolution, requestCode);
		} catch (ActivityNotFoundException e) {
			throw new IntentSender.SendIntentException(e);
		}
	}
}
