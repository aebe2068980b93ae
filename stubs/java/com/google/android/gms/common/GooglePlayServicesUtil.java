// Stand-in for Google Play services' GooglePlayServicesUtil: the services count as available when their package is installed and enabled on the device.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

public final class GooglePlayServicesUtil {

	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	/**
	 * Checks only that the package is installed and enabled; the real method also answers
	 * SERVICE_VERSION_UPDATE_REQUIRED when the installed services are too old, a code this stub
	 * never returns.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			return info.enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}

	/**
	 * The real check also counts SERVICE_VERSION_UPDATE_REQUIRED as recoverable.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return errorCode == ConnectionResult.SERVICE_MISSING || errorCode == ConnectionResult.SERVICE_DISABLED;
	}

	/**
	 * A dialog whose button opens the store page (missing) or the app settings (disabled) of the
	 * services for a result under requestCode.
	 */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
		if (!isUserRecoverableError(errorCode)) {
			return null;
		}
		final boolean missing = errorCode == ConnectionResult.SERVICE_MISSING;
		return new AlertDialog.Builder(activity)
				.setTitle("Google Play services")
				.setMessage(missing ? "This app needs Google Play services, which are missing from your phone."
						: "This app won't work unless you enable Google Play services.")
				.setPositiveButton(missing ? "Get Google Play services" : "Enable Google Play services",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = missing
										? new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE))
										: new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + GOOGLE_PLAY_SERVICES_PACKAGE));
								activity.startActivityForResult(intent, requestCode);
							}
						})
				.create();
	}
}
