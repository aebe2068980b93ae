package com.norlelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlelor.gcm.CommonUtilities;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.utils.LocationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the stub server once, in-process on a free loopback port, and points the app at it the
 * way NorlelorApplication does (Constants.BASE_URL and its preference).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StubServer server;

	private static final List<ActivityController<?>> sStarted = new ArrayList<>();

	@Before
	public void pointAppAtStubServer() throws IOException {
		if (server == null)
			server = StubServer.start(0, "seed.txt");
		Constants.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/mobile/";
		MySharedPreference.setBaseUrl(Constants.BASE_URL, RuntimeEnvironment.getApplication());
		CommonUtilities.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/gcm-demo/register";
		// the device's own id, as a phone has one: each test is a new device to the server
		TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(telephony).setDeviceId(UUID.randomUUID().toString());
		// a new process: LocationUtil's singleton would otherwise keep an earlier test's location service
		LocationUtil.destroyInstance();
	}

	/**
	 * Pauses the screens this test left open (the offers screen's reload timer stops on pause) and
	 * lets this test's request threads answer, so nothing of it reaches the next test.
	 */
	@After
	public void endScreensAndRequests() throws InterruptedException {
		for (ActivityController<?> controller : sStarted)
			if (!controller.get().isDestroyed())
				controller.pause();
		sStarted.clear();
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().anyMatch(
				stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("com.norlelor.webservices."))))
			Thread.sleep(20);
	}

	/** Runs the main looper until the condition holds; the requests answer from their own threads. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Play services on the device, as on a phone that has them; the app's check looks for the package. */
	protected static void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		sStarted.add(controller);
		return controller.setup().get();
	}

	/** The activity that the given one started next, created and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null || !expected.getName().equals(next.getComponent().getClassName()))
			fail("expected " + expected.getSimpleName() + " to start, got " + next);
		return start(expected, next);
	}

	/** The texts of the custom toast last shown (title and message). */
	protected static String lastToastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		return toast == null || toast.getView() == null ? "" : texts(toast.getView());
	}

	/** Every visible text under a view, joined by " | ". */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
