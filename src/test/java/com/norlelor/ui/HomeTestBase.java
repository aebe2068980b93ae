/*
 * Helpers for UI tests that drive real app screens under Robolectric: they produce a signed-in
 * guest or a newly signed-up member on Home, find the fragment on top of Home's container, and
 * click views and list rows by their text. After each click the helpers idle the main looper.
 * Waits for asynchronous results go through waitFor. send issues one of the app's web requests
 * directly, with a main-looper Handler, so a test can put server state in place before opening a
 * screen.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norlelor.AppTestBase;
import com.norlelor.R;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.SignUpActivity;
import com.norlelor.ui.activities.SplashActivity;
import com.norlelor.webservices.BaseRequest;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Function;

/** Users made through the app's own screens, Home, and its top fragment. */
public abstract class HomeTestBase extends AppTestBase {

	protected final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the stored uid; guestHome treats "0" as meaning no device registration has been stored
	 * yet.
	 */
	protected String uid() {
		return MySharedPreference.getUid(app);
	}

	/** The splash registers the device and goes on to login; the guest then opens Home. */
	protected HomeActivity guestHome() {
		// The splash starting its next activity is the sign that registration finished; only then
		// is the uid checked and Home started directly.
		SplashActivity splash = start(SplashActivity.class, null);
		waitFor("device registration", () -> shadowOf(splash).peekNextStartedActivity() != null);
		assertNotEquals("0", uid());
		return start(HomeActivity.class, null);
	}

	/** Sign-up registers the device and the account, then starts Home. */
	protected HomeActivity memberHome(String password) {
		Intent intent = new Intent(app, SignUpActivity.class).putExtra("Gender", "female").putExtra("Age", 30);
		SignUpActivity signUp = start(SignUpActivity.class, intent);
		int[] ids = { R.id.edit_text_first_name, R.id.edit_text_last_name, R.id.edit_text_email,
				R.id.edit_text_phone, R.id.edit_text_password, R.id.edit_text_confirm_password };
		// System.nanoTime makes the email differ on every call, so repeated sign-ups do not
		// collide with an already registered address.
		String[] values = { "Ann", "Lee", "u" + System.nanoTime() + "@example.com", "2155550199", password, password };
		for (int i = 0; i < ids.length; i++)
			((TextView) signUp.findViewById(ids[i])).setText(values[i]);
		signUp.onCreateAccountClick(null);
		waitFor("Home", () -> shadowOf(signUp).peekNextStartedActivity() != null);
		return startNext(signUp, HomeActivity.class);
	}

	/** The fragment on top of Home's container, once its view exists. */
	@SuppressWarnings("unchecked")
	protected static <T extends Fragment> T top(HomeActivity home, Class<T> type) {
		// Both conditions are required: the fragment must be of the requested type and its view
		// must already be created, or callers would get a null from getView.
		waitFor(type.getSimpleName(), () -> type.isInstance(home.getFragmentManager().findFragmentById(R.id.data))
				&& home.getFragmentManager().findFragmentById(R.id.data).getView() != null);
		return (T) home.getFragmentManager().findFragmentById(R.id.data);
	}

	protected static void click(Fragment fragment, int id) {
		fragment.getView().findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted, such as fragment transactions,
		// before the caller inspects the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForText(Fragment fragment, String text) {
		waitFor("\"" + text + "\"", () -> texts(fragment.getView()).contains(text));
	}

	/** The row of a list under the fragment that shows the text. */
	protected static View listItem(Fragment fragment, String text) {
		waitForText(fragment, text);
		View[] found = { null };
		findText(fragment.getView(), text, found);
		View item = found[0];
		// Climbs from the matching TextView until its parent is the ListView, so the returned view
		// is the row itself and not a nested child.
		while (!(item.getParent() instanceof ListView))
			item = (View) item.getParent();
		return item;
	}

	protected static void clickRow(Fragment fragment, String text) {
		View item = listItem(fragment, text);
		ListView list = (ListView) item.getParent();
		// The position comes from the ListView itself, so the click reaches the item listener as
		// if the user had tapped that row.
		list.performItemClick(item, list.getPositionForView(item), 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void findText(View view, String text, View[] found) {
		// A single-element array acts as an out-parameter; the loop condition stops the
		// depth-first search at the first match.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			found[0] = view;
		if (view instanceof ViewGroup)
			for (int i = 0; found[0] == null && i < ((ViewGroup) view).getChildCount(); i++)
				findText(((ViewGroup) view).getChildAt(i), text, found);
	}

	/** Sends one of the app's requests (to set up server state) and returns its reply. */
	protected static Message send(Function<Handler, BaseRequest> request) {
		Message[] reply = { null };
		request.apply(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The message is copied because Looper recycles the original once handleMessage
				// returns, which would clear its fields before the test reads them.
				reply[0] = Message.obtain(msg);
			}
		}).start();
		waitFor("reply", () -> reply[0] != null);
		return reply[0];
	}
}
