/*
 * Sets up the app process: it configures the Meridian SDK, loads the service base URL from
 * preferences, and starts beacon scanning when beacon notifications are on and a uid is stored.
 * startBeaconService checks the API level and Bluetooth, replaces any running BeaconScanner, and
 * sends one TriggerBeaconRequest for each scanned beacon. Replies come back through
 * mNetworkHandler to onServiceResponse. The scanner field is the state that start and stop share.
 */
package com.norlelor.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Message;

import com.arubanetworks.meridian.Meridian;
import com.arubanetworks.meridian.location.Beacon;
import com.arubanetworks.meridian.location.BeaconScanner;
import com.norlelor.Constants;
import com.norlelor.R;
import com.norlelor.dto.CommonResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.utils.GlobalUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.TriggerBeaconRequest;

import java.util.List;

public class NorlelorApplication extends Application {
	private BeaconScanner scanner;
	/**
	 * Set from Build.VERSION.SDK_INT in onCreate; both beacon methods compare it against 18.
	 */
	private int currentapiVersion;

	@Override
	public void onCreate() {
		super.onCreate();
		// Get current API version
		currentapiVersion = android.os.Build.VERSION.SDK_INT;
		Meridian.configure(this);
		
		// Loads the stored base URL into the static Constants.BASE_URL and writes it back, before
		// any beacon request is started below.
		Constants.BASE_URL = MySharedPreference.getBaseUrl(NorlelorApplication.this);

		MySharedPreference.setBaseUrl(Constants.BASE_URL, NorlelorApplication.this);

		// Scanning starts on launch only when the beacon-notification preference is on and a
		// non-empty uid is stored.
		if (MySharedPreference.getBeaconNotificationStatus(NorlelorApplication.this)) {
			if (!MySharedPreference.getUid(NorlelorApplication.this).isEmpty()) {
				startBeaconService();
			}
		}
	}

	public void startBeaconService() {
		// API level 18 is Android 4.3, the first release with Bluetooth Low Energy; below it a
		// toast is shown and nothing scans.
		if (currentapiVersion < 18) {
			GlobalUtil.showToast(getApplicationContext(), "Alert", "Beacons support require minimum android version 4.3.", R.drawable.alert_close_icon, R.drawable.pink_alert);
			return;
		} else {
			// Stopping the old scanner first means a repeated call replaces it rather than leaving
			// two running.
			if (scanner != null)
				scanner.stop();

			final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

			if (mBluetoothAdapter == null) {
				GlobalUtil.showToast(NorlelorApplication.this, "Alert", "Device does not have Beacon support.", R.drawable.alert_close_icon, R.drawable.pink_alert);
				return;
			}

			if (!mBluetoothAdapter.isEnabled()) {
				GlobalUtil.showToast(NorlelorApplication.this, "Alert", "Please enable Bluetooth to have Beacon support.", R.drawable.alert_close_icon, R.drawable.pink_alert);
				return;
			}

			scanner = new BeaconScanner(new com.arubanetworks.meridian.location.BeaconScanner.BeaconScannerListener() {

				@Override
				public void onBeaconScan(List<Beacon> beacons) {
					for (Beacon beacon : beacons) {

						// One request per beacon in each scan, so a list of 3 beacons starts 3
						// requests, each rereading the uid from preferences.
						TriggerBeaconRequest ws = new TriggerBeaconRequest(NorlelorApplication.this, mNetworkHandler, MySharedPreference.getUid(NorlelorApplication.this), beacon.getAddress(), "get");
						ws.start();
					}
				}
			});
			scanner.start();

		}
	}

	public void terminateBeaconService() {
		// The > 17 check matches the >= 18 gate in startBeaconService; any exception from stop is
		// printed and ignored.
		if (scanner != null && currentapiVersion > 17) {
			try {
				scanner.stop();
			} catch (Exception e) {
				System.out.println("Cannot stop but it does not matter now" + e);
			}
		}
	}

	/**************
	 * 
	 * Networking *
	 * 
	 **************/

	@SuppressLint("HandlerLeak")
	public Handler mNetworkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 14 is routed to onServiceResponse; every message still reaches the base
			// Handler.
			switch (msg.what) {
			case 14:
				onServiceResponse(msg);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/*****************************
	 *****************************
	 * 
	 * Service Complete Callback
	 * 
	 *****************************
	 *****************************/

	public void onServiceResponse(Message msg) {
		// Acts only on replies whose arg1 is EventType.TRIGGER_BEACON and whose obj is a
		// CommonResponse.
		if (msg.arg1 == EventType.TRIGGER_BEACON && msg.obj instanceof CommonResponse) {
			CommonResponse settingsResponse = (CommonResponse) msg.obj;
			if (settingsResponse.getStatus() != null) {
				if (settingsResponse.getStatus().equalsIgnoreCase("success")) {

				}
			}
		}
	}

}
