/*
 * Runs the start-up chain from SplashActivity, the skip-login path, the hard-update prompt and
 * logout against the stub server, and holds helpers that StartUpRulesTest imports. serveVersion
 * moves the base URL to a second stub server offering version 2.0 with a chosen upgrade type.
 * dialogAfter, press and pressUpdateButton find and answer prompts; nextScreen and next take the
 * next started intent; click finds a view by its text. The helpers wait with waitFor and idle the
 * main looper, so asynchronous steps have finished before results are read.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlelor.AppTestBase;
import com.norlelor.Constants;
import com.norlelor.R;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.DemographicActivity;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.LoginActivity;
import com.norlelor.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.StubServer;

/** The start-up chain, skip login, the hard-update prompt on Home, and logout. */
public class StartUpTest extends AppTestBase {

	/**
	 * The store link written into the served version line, and checked again as the data of the
	 * intent that "Update" starts.
	 */
	static final String LINK = "https://example.com/store/norlelor";

	/**
	 * Set only by tests that call serveVersion, and stopped after each test.
	 */
	private StubServer mVariant;

	@After
	public void stopVariant() {
		if (mVariant != null)
			mVariant.stop();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts a second stub server whose data holds only version 2.0 with this upgrade type, and points the app at it. */
	static StubServer serveVersion(String type) throws IOException {
		Path data = Files.createTempFile("version", ".txt");
		data.toFile().deleteOnExit();
		Files.writeString(data, "version|2.0|" + type + "|" + LINK + "\n");
		StubServer variant = StubServer.start(0, data.toString());
		// The URL is built from the port the running server reports, so it can only be set after
		// start returns.
		Constants.BASE_URL = "http://127.0.0.1:" + variant.getPort() + "/mobile/";
		MySharedPreference.setBaseUrl(Constants.BASE_URL, app());
		return variant;
	}

	/** A two-button dialog shown other than the given one (progress dialogs left out). */
	static AlertDialog dialogAfter(AlertDialog previous) {
		// A one-slot array lets the lambda keep what it found, since a lambda can only capture
		// effectively final locals.
		AlertDialog[] shown = new AlertDialog[1];
		waitFor("a dialog", () -> {
			// ProgressDialog is itself an AlertDialog, so it is excluded by type. previous is
			// compared by identity, and null excludes nothing. When several dialogs match, the
			// last one in the shown list wins.
			for (Dialog dialog : ShadowDialog.getShownDialogs())
				if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog != previous)
					shown[0] = (AlertDialog) dialog;
			return shown[0] != null;
		});
		return shown[0];
	}

	/** Checks the update dialog's texts and presses the button with the given label. */
	static void pressUpdateButton(AlertDialog dialog, String label) {
		// The texts must name version 2.0, the version serveVersion serves.
		assertEquals("Update Available", shadowOf(dialog).getTitle());
		assertEquals("A new version is available. Please update to version 2.0", shadowOf(dialog).getMessage());
		press(dialog, label);
	}

	static void press(AlertDialog dialog, String label) {
		// The positive button is checked before the negative one; a neutral button is never looked
		// at.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE })
			if (dialog.getButton(which).getText().toString().equals(label)) {
				dialog.getButton(which).performClick();
				// Idling the main looper runs the work the click posted, so the button's effect
				// has happened before press returns.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		fail("no button " + label);
	}

	static Intent nextScreen(Activity from) {
		waitFor("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		// Unlike peek, this takes the intent off the list, so the next call on the same activity
		// sees the one started after it.
		return shadowOf(from).getNextStartedActivity();
	}

	static <T extends Activity> T startNextScreen(Activity from, Class<T> type) {
		waitFor("next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
		// The next screen may be started from an asynchronous reply, so the wait comes before
		// startNext.
		return startNext(from, type);
	}

	static String next(Activity from) {
		// The short class name drops the component's package prefix: with package com.norlelor,
		// LoginActivity compares as ".ui.activities.LoginActivity".
		return nextScreen(from).getComponent().getShortClassName();
	}

	/** Clicks the view showing exactly this text. */
	static void click(View root, String text) {
		View view = find(root, text);
		assertNotNull("no view " + text, view);
		view.performClick();
	}

	private static View find(View root, String text) {
		// The search is depth-first in child order and returns the first TextView whose text
		// matches exactly. Buttons are TextViews, so their labels match too; null means nothing
		// matched.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = find(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	@Test
	public void splashChecksUpdateRegistersDeviceAndGoesToLogin() {
		SplashActivity splash = start(SplashActivity.class, null);
		assertEquals(".ui.activities.LoginActivity", next(splash));
		assertTrue(splash.isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The pattern accepts only a positive number with no leading zero, so the unregistered uid
		// "0" fails it.
		assertTrue(MySharedPreference.getUid(app()).matches("[1-9]\\d*"));
	}

	/** Leaving the splash and coming back to it starts its check, and so the next screen, only once. */
	@Test
	public void splashLeftAndResumedOpensNextScreenOnce() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().resume().get();
		assertEquals(".ui.activities.LoginActivity", next(splash));
		for (int step = 0; step < 4; step++) { // a second chain would still be checking, then registering
			Thread.sleep(100);
			endScreensAndRequests();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// next(splash) took the first started intent, so an empty list here means pausing and
		// resuming didn't start a second chain.
		assertNull(shadowOf(splash).peekNextStartedActivity());
	}

	@Test
	public void skipLoginRegistersDeviceGoesHomeAndCountsLaunches() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login.getWindow().getDecorView(), "Skip");
		// Saved before startNext so the demographics screen's result can be fed back to login for
		// the request it answers.
		Intent demographics = shadowOf(login).peekNextStartedActivityForResult().intent;
		DemographicActivity demo = startNext(login, DemographicActivity.class);
		((EditText) demo.findViewById(R.id.edit_text_age)).setText("30");
		demo.findViewById(R.id.textmale).performClick();
		click(demo.getWindow().getDecorView(), "Continue");
		waitFor("device registration", demo::isFinishing);
		assertEquals(124, shadowOf(demo).getResultCode());
		assertTrue(MySharedPreference.getSkipLoginStatus(app()));
		assertTrue(MySharedPreference.getUid(app()).matches("[1-9]\\d*"));

		// Feeding result code 124 back to login is what sends it on to Home.
		shadowOf(login).receiveResult(demographics, 124, null);
		assertEquals(".ui.activities.HomeActivity", next(login));

		SplashActivity splash = start(SplashActivity.class, null);
		assertEquals(".ui.activities.HomeActivity", next(splash));
		// The first splash launch after skipping leaves the count at 2, the same value the loop in
		// StartUpRulesTest starts from.
		assertEquals(2, MySharedPreference.getAppLaunchCount(app()));
	}

	@Test
	public void hardUpdateIsPromptedAgainOnHomeOffersScreen() throws IOException {
		mVariant = serveVersion("hard");
		MySharedPreference.setSkipLoginStatus(true, app());
		SplashActivity splash = start(SplashActivity.class, null);
		AlertDialog splashDialog = dialogAfter(null);
		pressUpdateButton(splashDialog, "Later");
		// "Later" on a hard update leaves the hard-update flag set, which is why Home prompts
		// again.
		assertTrue(MySharedPreference.isHardUpdate(app()));

		HomeActivity home = startNextScreen(splash, HomeActivity.class);
		home.onSlideMenuItemClick(R.id.menu_nearby);
		// Passing the splash's dialog makes the wait demand a new prompt, shown after opening
		// nearby offers.
		AlertDialog homeDialog = dialogAfter(splashDialog);
		pressUpdateButton(homeDialog, "Update");
		assertEquals(LINK, nextScreen(home).getDataString());
		assertTrue(home.isFinishing());
	}

	@Test
	public void logoutClearsRegisteredUserAndGoesToLogin() {
		MySharedPreference.setUserRegisterationStatus(true, app());
		SplashActivity splash = start(SplashActivity.class, null);
		HomeActivity home = startNextScreen(splash, HomeActivity.class);
		assertTrue(MySharedPreference.getUid(app()).matches("[1-9]\\d*"));

		// The slide menu is searched for the exact text "Logout".
		click(home.mSlidemenu, "Logout");
		assertEquals(".ui.activities.LoginActivity", next(home));
		assertEquals("Logged Out | You have been logged out.", lastToastText());
		assertFalse(MySharedPreference.getUserRegisterationStatus(app()));
		assertEquals("0", MySharedPreference.getUid(app()));
		// Logout also resets the stored uid to "0" and the stored email to "Not Provided".
		assertEquals("Not Provided", MySharedPreference.getUserEmail(app()));
	}
}
