package com.norlelor.ui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanResult;

import com.norlelor.app.NorlelorApplication;
import com.norlelor.dto.GetCouponSleeveResponse;
import com.norlelor.dto.SleeveAnnouncement;
import com.norlelor.dto.SleeveCoupon;
import com.norlelor.webservices.GetCouponSleeveRequest;

import org.junit.Test;

/** A beacon the Bluetooth LE scan sees is reported, and the server fills the sleeve from its store. */
public class BeaconTest extends HomeTestBase {

	@Test
	public void scannedBeaconIsReportedAndItsStoreFillsTheSleeve() {
		guestHome();
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bluetooth).setEnabled(true);
		// the store's beacon is in range: the platform's LE scanner hands it to each scan started
		shadowOf(bluetooth.getBluetoothLeScanner())
				.addScanResult(new ScanResult(bluetooth.getRemoteDevice("AA:BB:CC:00:00:03"), null, -60, 0));
		((NorlelorApplication) app).startBeaconService();
		waitFor("the store's coupon and announcement in the sleeve", () -> {
			GetCouponSleeveResponse reply = (GetCouponSleeveResponse) send(
					h -> new GetCouponSleeveRequest(app, h, uid(), "get")).obj;
			StringBuilder sleeve = new StringBuilder();
			for (SleeveCoupon coupon : reply.getSleeve().getCoupons())
				sleeve.append(coupon.getTitle()).append(';');
			for (SleeveAnnouncement announcement : reply.getSleeve().getAnnouncements())
				sleeve.append(announcement.getTitle()).append(';');
			return sleeve.toString().equals("$5 Off $25;Author Signing;");
		});
	}
}
