package com.norlelor.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.norlelor.AppTestBase;
import com.norlelor.ui.activities.SplashActivity;

import org.junit.Test;

public class SmokeTest extends AppTestBase {
	@Test
	public void splashGoesToLogin() {
		SplashActivity splash = start(SplashActivity.class, null);
		waitFor("next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertNotNull(shadowOf(splash).peekNextStartedActivity());
		System.out.println("NEXT " + shadowOf(splash).peekNextStartedActivity());
	}
}
