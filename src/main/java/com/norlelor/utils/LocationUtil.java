package com.norlelor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.norlelor.pref.MySharedPreference;

public class LocationUtil {

	public static final int MIN_TIME = 300000;

	public static final int MIN_DISTANCE = 20;

	// here is the object that will be calling all location based calls ...
	private LocationManager mLocationManager;

	// information about what provider we are using like fine GPS, coarse or
	// cell based triangulation
	private String mLocationProvider;

	// set up a location listener to get updates on our location
	private GpsListener mLocationListener;

	private Context mContext;

	private Handler handler = new Handler();

	// Singleton for all utility functions to work
	private static LocationUtil mLocationUtil = null;

	/**
	 * Runs only once per singleton. The application Context of the first getInstance call is kept.
	 */
	private LocationUtil(Context context) {
		this.mContext = context;

		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();

		// With enabledOnly set to false, the chosen provider may currently be disabled, so reads
		// from it can return null.
		mLocationProvider = mLocationManager.getBestProvider(criteria, false);

		mLocationListener = new GpsListener();

		// Zero time and zero distance ask for updates as often as the provider gives them. The
		// listener ignores them, so this registration only keeps the provider active.
		mLocationManager.requestLocationUpdates(mLocationProvider, 0, 0, mLocationListener);
	}

	// getter for the private location manager variable
	public LocationManager getLocationManager() {
		return mLocationManager;
	}

	// Getter for the private location provider
	public String getLocationProvider() {
		return mLocationProvider;
	}

	/**
	 * Later calls ignore their context argument and return the instance built with the first one.
	 */
	public static LocationUtil getInstance(Context context) {

		// If this has never been called before
		if (mLocationUtil == null) {
			mLocationUtil = new LocationUtil(context.getApplicationContext());
		}
		return mLocationUtil;
	}

	AlertDialog.Builder alertbox;

	private AlertDialog myAlertDialog = null;

	/**
	 * This code is used to display the alert if user didn't enable Location
	 * Settings.
	 * 
	 * @param activity
	 *            Activity
	 * @return true : If GPS is Enabled. ohterwise false
	 */
	public boolean checkForGPSSettings(final Activity activity) {

		boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		System.out.println("inside checkForGPSSettings, in locationUtil. " + activity + " boolean " + isGPSEnabled);

		// At most one dialog exists at a time, on the activity that asked for it; another activity
		// gets a new one. Cancel clears the field so the next call builds a new one. Enable leaves
		// it set, so a later call from the same activity only re-shows it if it is hidden.
		if (!isGPSEnabled && (myAlertDialog == null || myAlertDialog.getOwnerActivity() != activity)) {

			System.out.println("inside checkForGPSSettings, in locationUtil. if block " + activity + " boolean "
					+ isGPSEnabled);

			alertbox = new AlertDialog.Builder(activity);

			alertbox.setMessage("Norlelor needs access to your location. Please turn on Location Services.");

			alertbox.setTitle("Location services disabled");

			alertbox.setCancelable(false);

			alertbox.setPositiveButton("Enable", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {

					Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					activity.startActivity(intent);

				}
			});

			alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {

					myAlertDialog.dismiss();
					myAlertDialog = null;

				}
			});

			myAlertDialog = alertbox.create();
			myAlertDialog.setOwnerActivity(activity);
			myAlertDialog.show();

		} else if (!isGPSEnabled && myAlertDialog != null && !myAlertDialog.isShowing()) {

			System.out.println("inside checkForGPSSettings, in locationUtil. else if block " + activity + " boolean "
					+ isGPSEnabled);

			System.out.println("Message : " + alertbox);

			myAlertDialog.show();

		}

		// Reports the GPS state at call time, whether or not a dialog was shown.
		return isGPSEnabled;
	}

	/**
	 * This code is used to check the Network for getting the GPS coordinates.
	 * 
	 * @return true : If the network provider is Enabled. ohterwise false
	 */
	public Boolean checkForNetwork() {

		Boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		return isNetworkEnabled;
	}

	public Location getNetworkCurrentLoaciton() {

		Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		return location;
	}

	public Location getCurrentLocation() {
		Location location = mLocationManager.getLastKnownLocation(mLocationProvider);

		return location;
	}

	public Location updateCurrentLocation(Context mContext) {
		Location location = mLocationManager.getLastKnownLocation(mLocationProvider);

		// A fix is not saved if either coordinate is exactly 0. The stored preference keeps its
		// previous value in that case.
		if (location != null && location.getLongitude() != 0d && location.getLatitude() != 0d) {
			// Narrowing to float keeps about 7 significant digits, so 12.3456789 is stored as
			// about 12.345679.
			MySharedPreference.setLONG((float) location.getLongitude(), mContext);
			MySharedPreference.setLAT((float) location.getLatitude(), mContext);
		}

		return location;
	}

	public static float getLatitude(Context context) {

		return MySharedPreference.getLAT(context);

	}

	public static void setLatitude(float lat, Context mContext) {

		MySharedPreference.setLAT(lat, mContext);
	}

	public static float getLongitude(Context context) {

		return MySharedPreference.getLONG(context);
	}

	public static void setLongitude(float longitute, Context mContext) {

		MySharedPreference.setLONG(longitute, mContext);
	}

	private class GpsListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {

		}

		public void onStatusChanged(String provider, int status, Bundle extras) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onProviderDisabled(String provider) {

		}

	}

	/**
	 * Removes this instance's listener. The next getInstance builds a new instance and registers
	 * its own listener.
	 */
	public static void destroyInstance() {
		if (mLocationUtil != null)
			mLocationUtil.mLocationManager.removeUpdates(mLocationUtil.mLocationListener);
		mLocationUtil = null;
	}

	public static boolean getLocation(Activity mContext) {

		boolean isLocationDetected = false;

		mLocationUtil = LocationUtil.getInstance(mContext);

		// When GPS is off, nothing is read or stored and the result is false. The call may also
		// show the dialog.
		if (mLocationUtil.checkForGPSSettings(mContext)) {

			MySharedPreference.setGPSSelected(true, mContext);

			Location location = mLocationUtil.getCurrentLocation();

			if (location != null) {
				MySharedPreference.setLAT((float) location.getLatitude(), mContext);
				MySharedPreference.setLONG((float) location.getLongitude(), mContext);

				isLocationDetected = true;
			} else {

				// The network provider is tried only when the chosen provider has no last known
				// fix.
				if (mLocationUtil.checkForNetwork()) {

					Location locationNetwork = mLocationUtil.getNetworkCurrentLoaciton();

					if (locationNetwork != null) {
						MySharedPreference.setLAT((float) locationNetwork.getLatitude(), mContext);
						MySharedPreference.setLONG((float) locationNetwork.getLongitude(), mContext);

						isLocationDetected = true;
					} else {
						System.out.println("inside restartScheduleTimerNFetchNewData, 1st else");
						isLocationDetected = false;
					}
				} else {
					System.out.println("inside restartScheduleTimerNFetchNewData, 2nd else");
					isLocationDetected = false;
				}

			}
		}

		return isLocationDetected;
	}

}
