package com.norlelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher activity as Android would run it, with the stub server up. It follows the
 * start-up chain to the screen it settles on, prints that screen and waits for its push registration
 * to reach the server. The device has Play services, as a phone does. Run by the README's start command.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		installPlayServices();
		Activity screen = start(SplashActivity.class, null);
		while (true) {
			Activity current = screen;
			long quiet = System.currentTimeMillis() + 3000;
			waitFor("the start-up chain", () -> shadowOf(current).peekNextStartedActivity() != null
					|| ShadowDialog.getLatestDialog() != null || System.currentTimeMillis() > quiet);
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next == null || next.getComponent() == null)
				break;
			screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		System.out.println("Texts:  " + texts(screen.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
		Context app = screen.getApplicationContext();
		waitFor("the push registration", () -> server.pushRegistrations().contains(MySharedPreference.getGCMRegistrationId(app)));
		System.out.println("Push:   registered " + MySharedPreference.getGCMRegistrationId(app));
	}
}
