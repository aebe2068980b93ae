// Stand-in for the Aruba Meridian SDK's BeaconScanner: scans with the platform's Bluetooth LE scanner and reports each device seen as a Beacon.
package com.arubanetworks.meridian.location;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.util.Log;

import com.arubanetworks.meridian.Meridian;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BeaconScanner {

	public interface BeaconScannerListener {
		void onBeaconScan(List<Beacon> beacons);
	}

	private final BeaconScannerListener mListener;
	private BluetoothLeScanner mScanner;

	private final ScanCallback mCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			mListener.onBeaconScan(Collections.singletonList(new Beacon(result.getDevice().getAddress())));
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			List<Beacon> beacons = new ArrayList<>();
			for (ScanResult result : results) {
				beacons.add(new Beacon(result.getDevice().getAddress()));
			}
			mListener.onBeaconScan(beacons);
		}

		@Override
		public void onScanFailed(int errorCode) {
			Log.e("BeaconScanner", "Scan failed: " + errorCode);
		}
	};

	public BeaconScanner(BeaconScannerListener listener) {
		mListener = listener;
	}

	/**
	 * Starts scanning; does nothing while Bluetooth is off or absent.
	 */
	public synchronized void start() {
		if (!Meridian.isConfigured()) {
			throw new IllegalStateException("Meridian.configure has not been called");
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
		if (scanner != null && mScanner == null) {
			mScanner = scanner;
			mScanner.startScan(mCallback);
		}
	}

	public synchronized void stop() {
		if (mScanner != null) {
			mScanner.stopScan(mCallback);
			mScanner = null;
		}
	}
}
