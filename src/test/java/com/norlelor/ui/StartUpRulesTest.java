/*
 * Checks the start-up rules that depend on served data or stored counters. These cover soft, force
 * and nag upgrade prompts served from a temporary second stub server, and what happens when the
 * device can't be registered. They also cover the launch counter behind the register prompt for
 * users who skipped login, and the guest's Login menu entry. Each test sets preferences, launches
 * SplashActivity or HomeActivity, and reads the outcome from started intents, dialogs, toasts and
 * preferences, using StartUpTest's helpers.
 */
package com.norlelor.ui;

import static com.norlelor.ui.StartUpTest.app;
import static com.norlelor.ui.StartUpTest.click;
import static com.norlelor.ui.StartUpTest.dialogAfter;
import static com.norlelor.ui.StartUpTest.next;
import static com.norlelor.ui.StartUpTest.nextScreen;
import static com.norlelor.ui.StartUpTest.press;
import static com.norlelor.ui.StartUpTest.pressUpdateButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.norlelor.AppTestBase;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

import stubserver.StubServer;

/** The start-up chain's upgrade types, device registration failure, launch counting and the guest's logout. */
public class StartUpRulesTest extends AppTestBase {

	/**
	 * Set only by the tests that serve an upgrade type; stopVariant shuts it down after each test
	 * and does nothing when it is null.
	 */
	private StubServer mVariant;

	@After
	public void stopVariant() {
		if (mVariant != null)
			mVariant.stop();
	}

	@Test
	public void softUpdatePromptsOnlyOnce() throws IOException {
		mVariant = StartUpTest.serveVersion("soft");
		SplashActivity first = start(SplashActivity.class, null);
		AlertDialog prompt = dialogAfter(null);
		pressUpdateButton(prompt, "Later");
		// "Later" on a soft update lets start-up continue to Login.
		assertEquals(".ui.activities.LoginActivity", next(first));

		SplashActivity second = start(SplashActivity.class, null);
		assertEquals(".ui.activities.LoginActivity", next(second));
		// next(second) has already waited for the next screen, so a second prompt would now be the
		// latest dialog; the same object still being latest means none was shown.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void forceUpdateExitClosesWithoutRegistering() throws IOException {
		mVariant = StartUpTest.serveVersion("force");
		SplashActivity splash = start(SplashActivity.class, null);
		pressUpdateButton(dialogAfter(null), "Exit");
		assertTrue(splash.isFinishing());
		// With no screen started and the uid still "0", exiting the force prompt ends start-up
		// before any device registration.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertEquals("0", MySharedPreference.getUid(app()));
	}

	@Test
	public void nagUpdatePromptsEveryLaunchAndUpdateOpensStoreLink() throws IOException {
		mVariant = StartUpTest.serveVersion("nag");
		SplashActivity first = start(SplashActivity.class, null);
		AlertDialog prompt = dialogAfter(null);
		pressUpdateButton(prompt, "Later");
		assertEquals(".ui.activities.LoginActivity", next(first));

		SplashActivity second = start(SplashActivity.class, null);
		// Passing the first prompt makes dialogAfter wait for a different one, which proves the
		// nag shows again on the second launch.
		pressUpdateButton(dialogAfter(prompt), "Update");
		Intent store = nextScreen(second);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(StartUpTest.LINK, store.getDataString());
		assertTrue(second.isFinishing());
	}

	@Test
	public void failedDeviceRegistrationShowsErrorAndGoesOn() {
		// With the device id null, the test expects registration to fail while start-up still
		// moves on to Login, with the error toast and the uid left at "0".
		shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(null);
		SplashActivity splash = start(SplashActivity.class, null);
		assertEquals(".ui.activities.LoginActivity", next(splash));
		assertEquals("Error | Unable to register this device.", lastToastText());
		assertEquals("0", MySharedPreference.getUid(app()));
	}

	@Test
	public void skippedLaunchesGoHomeThreeTimesThenRegisterLeadsToLogin() {
		MySharedPreference.setSkipLoginStatus(true, app());
		// Trace: the three skipped launches leave the count at 2, 3 and then 4. The next launch,
		// with the count at 4, shows the register prompt instead of going Home, and "Register"
		// clears skip and sets the count back to 1.
		for (int count = 2; count <= 4; count++) {
			assertEquals(".ui.activities.HomeActivity", next(start(SplashActivity.class, null)));
			assertEquals(count, MySharedPreference.getAppLaunchCount(app()));
		}
		SplashActivity fourth = start(SplashActivity.class, null);
		AlertDialog prompt = dialogAfter(null);
		assertEquals("Register now to save offers and get alerts from your favorite stores.", shadowOf(prompt).getMessage());
		press(prompt, "Register");
		assertEquals(".ui.activities.LoginActivity", next(fourth));
		assertFalse(MySharedPreference.getSkipLoginStatus(app()));
		assertEquals(1, MySharedPreference.getAppLaunchCount(app()));
	}

	@Test
	public void notNowOnRegisterPromptGoesHomeAndRestartsCount() {
		MySharedPreference.setSkipLoginStatus(true, app());
		// Starting from a count of 4 brings the prompt on this first launch, the same point the
		// previous test reaches after three launches.
		MySharedPreference.setAppLaunchCount(4, app());
		SplashActivity splash = start(SplashActivity.class, null);
		press(dialogAfter(null), "Not Now");
		assertEquals(".ui.activities.HomeActivity", next(splash));
		assertTrue(MySharedPreference.getSkipLoginStatus(app()));
		assertEquals(1, MySharedPreference.getAppLaunchCount(app()));
	}

	@Test
	public void guestLoginFooterGoesToLogin() {
		MySharedPreference.setSkipLoginStatus(true, app());
		HomeActivity home = start(HomeActivity.class, null);
		// The slide menu is searched for a view whose text is exactly "Login".
		click(home.mSlidemenu, "Login");
		assertEquals(".ui.activities.LoginActivity", next(home));
		assertFalse(MySharedPreference.getSkipLoginStatus(app()));
		assertTrue(home.isFinishing());
	}
}
