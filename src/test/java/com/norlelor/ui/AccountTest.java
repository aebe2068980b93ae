/*
 * Drives the home activity's account screens against the stub server through the base class's
 * helpers: location change by GPS, zip and city with state, with their input checks; the GPS-off
 * dialog; the settings toggles and what they save; the password change with a reset code; a
 * request retried after a dropped connection; and the help screen's intents. Most steps click a
 * view, then wait on the main looper for a toast or a top fragment, because requests reply from
 * their own threads.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.norlelor.R;
import com.norlelor.dto.DeviceSettings;
import com.norlelor.dto.GetSettingsResponse;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.fragments.ChangeLocationFragment;
import com.norlelor.ui.fragments.ChangePasswordFragment;
import com.norlelor.ui.fragments.GetHelpFragment;
import com.norlelor.ui.fragments.OffersFragment;
import com.norlelor.ui.fragments.SettingsFragment;
import com.norlelor.utils.LocationUtil;
import com.norlelor.webservices.EventType;
import com.norlelor.webservices.GetSettingsRequest;
import com.norlelor.webservices.PasswordResetRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Change location, settings, change password, get help; and their rules. */
public class AccountTest extends HomeTestBase {

	@Test
	public void changeLocationByGpsZipAndCityState() {
		HomeActivity home = guestHome();
		LocationUtil gps = LocationUtil.getInstance(home);
		// GPS is enabled and given a last known fix before the click, so the GPS button has a
		// location to save; the saved latitude is compared within 1e-4.
		shadowOf(gps.getLocationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(gps.getLocationProvider());
		here.setLatitude(40.0348);
		here.setLongitude(-75.1201);
		shadowOf(gps.getLocationManager()).setLastKnownLocation(gps.getLocationProvider(), here);
		click(changeLocation(home), R.id.button_gps);
		top(home, OffersFragment.class);
		assertEquals(40.0348f, MySharedPreference.getLAT(app), 1e-4);

		ChangeLocationFragment location = changeLocation(home);
		// The toggle switches the field to zip input; zip 19103 comes back with latitude 39.9527
		// and marks the location as updated.
		click(location, R.id.location_toggle);
		text(location, R.id.edit_text_city, "19103");
		click(location, R.id.button_zip);
		top(home, OffersFragment.class);
		assertEquals(39.9527f, MySharedPreference.getLAT(app), 1e-4);
		assertTrue(MySharedPreference.isLocationUpdated(app));

		location = changeLocation(home);
		assertTrue(texts(location.getView()).contains("Previous location\r\nPhiladelphia"));
		text(location, R.id.edit_text_city, "Camden");
		// The state field opens a list dialog of the states array; picking the index of New Jersey
		// keeps the test independent of the array's order.
		click(location, R.id.edit_text_state);
		String[] states = app.getResources().getStringArray(R.array.states);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(states).indexOf("New Jersey"));
		click(location, R.id.button_zip);
		top(home, OffersFragment.class);
		assertEquals(39.9259f, MySharedPreference.getLAT(app), 1e-4);
		assertEquals("Camden", MySharedPreference.getUpdatedLocationName(app));
	}

	@Test
	public void changeLocationChecksAndNotFoundPlaces() {
		ChangeLocationFragment location = changeLocation(guestHome());
		// The checks fire in a fixed order: no city, then no state, then the server's not-found
		// answer; after the toggle the field is checked as a zip, first empty, then unknown.
		expect(location, R.id.button_zip, R.string.enter_city);
		text(location, R.id.edit_text_city, "Nowhere");
		expect(location, R.id.button_zip, R.string.enter_state);
		text(location, R.id.edit_text_state, "Ohio");
		expect(location, R.id.button_zip, R.string.incorrect_city_state);
		click(location, R.id.location_toggle);
		text(location, R.id.edit_text_city, "");
		expect(location, R.id.button_zip, R.string.enter_zip);
		text(location, R.id.edit_text_city, "99999");
		expect(location, R.id.button_zip, R.string.incorrect_postalcode);
	}

	/** GPS off: the dialog shows on the screen that asks, also after an earlier screen's; destroyInstance lets go of the listener. */
	@Test
	public void gpsOffDialogOnTheAskingScreen() {
		HomeActivity first = guestHome();
		LocationUtil gps = LocationUtil.getInstance(first);
		// With GPS off, the GPS button raises a dialog whose Enable button opens the system's
		// location source settings.
		shadowOf(gps.getLocationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		click(changeLocation(first), R.id.button_gps);
		StartUpTest.press(StartUpTest.dialogAfter(null), "Enable");
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(first).getNextStartedActivity().getAction());
		first.finish();
		// A second Home after the first has finished: the dialog's base context proves that it
		// attaches to this activity, not the earlier one.
		HomeActivity second = start(HomeActivity.class, null);
		click(changeLocation(second), R.id.button_gps);
		AlertDialog dialog = StartUpTest.dialogAfter(null);
		assertTrue(dialog.isShowing());
		assertSame(second, ((ContextWrapper) dialog.getContext()).getBaseContext());

		// A fresh instance after destroyInstance registers its own listener, and exactly one
		// remains, so the old listener was let go.
		LocationUtil.destroyInstance();
		LocationUtil.getInstance(second);
		assertEquals(1, shadowOf(gps.getLocationManager()).getLocationUpdateListeners().size());
	}

	@Test
	public void settingsReadToggleAndSaveOnServer() {
		HomeActivity home = guestHome();
		BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
		// Bluetooth goes on first; both toggles read checked only once the server's settings have
		// arrived.
		shadowOf(bluetooth).setEnabled(true);
		SettingsFragment settings = settings(home);
		ToggleButton beacons = settings.getView().findViewById(R.id.beacon_toggle);
		ToggleButton alerts = settings.getView().findViewById(R.id.alert_toggle);
		waitFor("server settings", () -> beacons.isChecked() && alerts.isChecked());

		// Each toggle click saves and ends with the save-status toast. The scan count shows that
		// saving alerts starts a scan while beacons are still on, and turning beacons off stops
		// it.
		expect(settings, R.id.alert_toggle, R.string.settings_save_status);
		assertFalse(MySharedPreference.getSubscriptionAlertStatus(app));
		assertEquals(1, shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().size()); // saving starts the scanner while beacon alerts are on
		expect(settings, R.id.beacon_toggle, R.string.settings_save_status);
		assertFalse(MySharedPreference.getBeaconNotificationStatus(app));
		assertEquals(0, shadowOf(bluetooth.getBluetoothLeScanner()).getScanCallbacks().size());

		// A direct settings request reads the saved values back; every setting must now be the
		// string false.
		GetSettingsResponse saved = (GetSettingsResponse) send(h -> new GetSettingsRequest(app, h, "uid=" + uid(), "get")).obj;
		for (DeviceSettings setting : saved.getDeviceSettings())
			assertEquals(setting.getSetting_name(), "false", setting.getSetting_value());
		click(settings, R.id.get_help);
		top(home, GetHelpFragment.class);
	}

	/** The system recreates Home (process restore) with the settings open. */
	@Test
	public void settingsRecreated() {
		guestHome();
		// Built by hand so the test holds its controller and can recreate it; after recreation the
		// offers list is on top, not the settings.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		settings(home.get());
		home.recreate();
		top(home.get(), OffersFragment.class);
		// Built outside start, this controller is not among those the base class pauses after a
		// test, and the offers screen's reload timer stops on pause.
		home.pause();
	}

	@Test
	public void settingsTogglesRefuseWithoutBluetoothOrAccount() {
		HomeActivity home = guestHome();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		SettingsFragment settings = settings(home);
		ToggleButton beacons = settings.getView().findViewById(R.id.beacon_toggle);
		waitFor("server settings", beacons::isChecked);
		// Unchecked first, so the click tries to switch beacons on; with Bluetooth off this is
		// refused and the toggle stays unchecked.
		beacons.setChecked(false);
		expect(settings, R.id.beacon_toggle, R.string.alert_enable_bluetooth);
		assertFalse(beacons.isChecked());
		// A guest has no account, so the password row answers with a login message.
		expect(settings, R.id.change_pwd_row, R.string.alert_login_to_change_password);
	}

	@Test
	public void changePasswordWithTheCodeSentOnOpening() {
		// Opening the change screen already requests a reset code; its toast is awaited before the
		// button asks for another.
		HomeActivity home = memberHome("secret123");
		click(settings(home), R.id.change_pwd_row);
		ChangePasswordFragment change = top(home, ChangePasswordFragment.class);
		waitFor("reset code", () -> lastToastText().startsWith(app.getString(R.string.password_reset)));
		// The count is taken before the click, so the wait sees a new toast, not the one from
		// opening.
		int toasts = ShadowToast.shownToastCount();
		click(change, R.id.resetCodeButton);
		waitFor("a new reset code", () -> ShadowToast.shownToastCount() > toasts);
		assertTrue(lastToastText().startsWith(app.getString(R.string.password_reset)));
		// The code is the one the stub server recorded as issued for this user.
		text(change, R.id.edit_text_old_pswd, server.resetCode(uid()));
		text(change, R.id.edit_text_new_pswd, "newpass99");
		text(change, R.id.edit_text_confirm_pswd, "newpass99");
		expect(change, R.id.submitButton, R.string.password_changed_msg);
		top(home, SettingsFragment.class);
	}

	@Test
	public void changePasswordChecksInOrder() {
		HomeActivity home = guestHome();
		// Opened directly for a guest; with no phone number on file it first toasts a prompt to
		// add one.
		home.showFragment("", new ChangePasswordFragment(), true);
		ChangePasswordFragment change = top(home, ChangePasswordFragment.class);
		waitFor("no phone", () -> lastToastText().endsWith(app.getString(R.string.alert_update_phone_number)));
		// Each step fills just enough to pass the checks before it: empty fields, then the
		// password rule on short1, then newpass99 against a different confirmation, then a code
		// equal to the new password, and last the server's rejection of 123456.
		expect(change, R.id.submitButton, R.string.alert_all_fields_mandatory);
		text(change, R.id.edit_text_old_pswd, "123456");
		text(change, R.id.edit_text_new_pswd, "short1");
		text(change, R.id.edit_text_confirm_pswd, "other1");
		expect(change, R.id.submitButton, R.string.alert_password_validation);
		text(change, R.id.edit_text_new_pswd, "newpass99");
		expect(change, R.id.submitButton, R.string.alert_not_allow_same_password);
		text(change, R.id.edit_text_old_pswd, "newpass99");
		text(change, R.id.edit_text_confirm_pswd, "newpass99");
		expect(change, R.id.submitButton, R.string.alert_not_allow_same_code_password);
		text(change, R.id.edit_text_old_pswd, "123456");
		expect(change, R.id.submitButton, R.string.invalid_reset_code);
	}

	/** Settings read (GET) and reset code (POST) whose first connection is lost: tried again, one reply each. */
	@Test
	public void requestTriedAgainAfterLostConnectionRepliesOnce() {
		guestHome();
		List<String> replies = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// A Forgot_Password message counts as a failure; others record arg1, which the
				// assertion expects to be each request's event type.
				replies.add(msg.what == EventType.Forgot_Password ? "failure" : "reply " + msg.arg1);
			}
		};
		// two: the JDK's connection tries a request once more by itself when it ends unanswered
		server.dropNext("/mobile/user/settings/list", 2);
		// run is called on the test thread, so the request and its retry finish here; their
		// messages wait in the main looper until it idles.
		new GetSettingsRequest(app, handler, "uid=" + uid(), "get").run();
		server.dropNext("/mobile/user/password/request/reset", 2);
		new PasswordResetRequest(app, handler, uid(), "post").run();
		shadowOf(Looper.getMainLooper()).idle();
		// One reply per request, in the order they ran, shows that the retry neither lost the
		// answer nor sent it twice.
		assertEquals(Arrays.asList("reply " + EventType.GET_SETTINGS, "reply " + EventType.PASSWORD_RESET_REQUEST), replies);
	}

	@Test
	public void getHelpLinkMailAndCall() {
		HomeActivity home = guestHome();
		home.showFragment("", new GetHelpFragment(), true);
		GetHelpFragment help = top(home, GetHelpFragment.class);
		click(help, R.id.help_link_textview);
		// Each click starts one intent, taken in turn: a view of the support link, a chooser
		// wrapping a send to the support address, and a call to the support number.
		assertEquals(app.getString(R.string.get_help_support_link), shadowOf(home).getNextStartedActivity().getDataString());
		click(help, R.id.help_email_textview);
		Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(app.getString(R.string.get_help_support_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click(help, R.id.call_norlelor_button);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + app.getString(R.string.norlelor_support_number), call.getDataString());
	}

	private static ChangeLocationFragment changeLocation(HomeActivity home) {
		home.onSlideMenuChangeLocationClick();
		return top(home, ChangeLocationFragment.class);
	}

	private static SettingsFragment settings(HomeActivity home) {
		home.onSlideMenuSettingsClick();
		return top(home, SettingsFragment.class);
	}

	private static void text(android.app.Fragment fragment, int id, String value) {
		((EditText) fragment.getView().findViewById(id)).setText(value);
	}

	/** Clicks and waits for the toast whose message is the given string. */
	private void expect(android.app.Fragment fragment, int id, int message) {
		// Clearing toasts first stops an earlier toast with the same message from satisfying the
		// wait.
		ShadowToast.reset();
		click(fragment, id);
		waitFor(app.getString(message), () -> lastToastText().endsWith(app.getString(message)));
	}
}
