/*
 * Drives each sign-in path from the login screen to Home against the local stub server, then
 * checks what the app stored in its preferences. The email, Facebook, Google and sign-up tests
 * each start LoginActivity and act on it through its click handlers and fields. Each waits for the
 * intent that starts Home, then reads back the stored user. The static helpers below create users
 * directly over HTTP, fill fields, fake Facebook's reply and put a Google account on the device.
 * They keep no state of their own apart from the static server they share.
 */
package com.norlelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.norlelor.AppTestBase;
import com.norlelor.R;
import com.norlelor.gcm.CommonUtilities;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.DemographicActivity;
import com.norlelor.ui.activities.ForgotPasswordActivity;
import com.norlelor.ui.activities.HomeActivity;
import com.norlelor.ui.activities.LoginActivity;
import com.norlelor.ui.activities.SignUpActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The ways in from the login screen, each from its start to Home. */
public class SignInTest extends AppTestBase {


	@Test
	public void emailSignInOpensHome() throws Exception {
		String email = freshEmail();
		// The account exists on the server before the screen opens, with the first name
		// registerUser gives it, which is why the name check below expects that value.
		String uid = registerUser(email, "secret123");
		LoginActivity login = start(LoginActivity.class, null);
		enter(login, R.id.edit_text_first_name, email);
		enter(login, R.id.edit_text_password, "secret123");
		// The click handler is called directly with a null view, which works only while it does
		// not read its argument.
		login.onSignInClick(null);
		waitForHome(login);
		assertEquals(uid, MySharedPreference.getUid(app()));
		assertEquals(email, MySharedPreference.getUserEmail(app()));
		assertEquals("Ann", MySharedPreference.getUserName(app()));
		assertTrue(MySharedPreference.getUserRegisterationStatus(app()));
	}

	@Test
	public void facebookSignInRegistersDeviceAndOpensHome() {
		String email = freshEmail();
		LoginActivity login = start(LoginActivity.class, null);
		// The extras make up the profile handed back as Facebook's reply; the name and email here
		// are what the checks below expect to find stored.
		facebookSignIn(login, new Intent().putExtra("id", "77").putExtra("name", "Fay Bee").putExtra("email", email));
		waitForHome(login);
		assertSocialUser("Fay Bee", email);
	}

	@Test
	public void facebookSignInWithoutEmailOpensHome() {
		LoginActivity login = start(LoginActivity.class, null);
		facebookSignIn(login, new Intent().putExtra("id", "78").putExtra("name", "Flo Bee"));
		waitForHome(login);
		// With no email extra the app stores the not_provided string as the email, so the expected
		// value is read from resources.
		assertSocialUser("Flo Bee", login.getString(R.string.not_provided));
	}

	@Test
	public void googleSignInWithDeviceAccountOpensHome() {
		String email = freshEmail();
		installPlayServices();
		// The account is put on the device before the login screen starts, so it is already there
		// when the Google click runs.
		addGoogleAccount(email, "Gus Gee");
		LoginActivity login = start(LoginActivity.class, null);
		login.onGoogleClick(null);
		waitForHome(login);
		assertSocialUser("Gus Gee", email);
	}

	@Test
	public void loginScreenPostsPushRegistrationToPushServer() {
		installPlayServices();
		start(LoginActivity.class, null);
		// The registration id arrives asynchronously, so the test polls until the preference is no
		// longer empty. The same id must then be in the push library's own preferences under
		// "registration_id" and in the server's list of posted registrations.
		waitFor("registration id", () -> !MySharedPreference.getGCMRegistrationId(app()).isEmpty());
		String id = MySharedPreference.getGCMRegistrationId(app());
		assertEquals(id, CommonUtilities.getGCMPreferences(app()).getString("registration_id", null));
		assertTrue(server.pushRegistrations().contains(id));
	}

	@Test
	public void signUpThroughDemographicsOpensHome() {
		String email = freshEmail();
		LoginActivity login = start(LoginActivity.class, null);
		login.onSignUpClick(null);
		// The intent is peeked, not taken, before startNext so it can be passed to receiveResult
		// later, which uses it to find the request a result answers.
		Intent toDemographic = shadowOf(login).peekNextStartedActivity();
		DemographicActivity demographic = startNext(login, DemographicActivity.class);
		enter(demographic, R.id.edit_text_age, "30");
		demographic.onFemaleClick(null);
		demographic.onContinueClick(null);
		Intent toSignUp = shadowOf(demographic).peekNextStartedActivity();
		SignUpActivity signUp = startNext(demographic, SignUpActivity.class);
		fillSignUp(signUp, "Sue", "Park", email, "", "secret123", "secret123");
		// fillSignUp left the phone empty, so the typed keys make up the whole value. Because it
		// is typed, not set, the field's input handling applies: "215-555-0123" is expected back
		// stored as "2155550123".
		type(signUp, R.id.edit_text_phone, "215-555-0123");
		signUp.onCreateAccountClick(null);
		waitForHome(signUp);
		assertTrue(lastToastText().contains(signUp.getString(R.string.profile_created)));
		assertTrue(MySharedPreference.getUserRegisterationStatus(app()));
		assertEquals(email, MySharedPreference.getUserEmail(app()));
		assertEquals("2155550123", MySharedPreference.getUserPhoneNumber(app()));
		// the result travels back: sign-up closes the demographics and the login screens
		assertEquals(123, shadowOf(signUp).getResultCode());
		// Each result is handed back by hand with the intents saved above; whatever result code
		// the demographics screen set is then passed on to login.
		shadowOf(demographic).receiveResult(toSignUp, shadowOf(signUp).getResultCode(), null);
		assertTrue(demographic.isFinishing());
		shadowOf(login).receiveResult(toDemographic, shadowOf(demographic).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPasswordResetsWithEmailedCode() throws Exception {
		String email = "deals+" + freshEmail();
		String uid = registerUser(email, "secret123");
		LoginActivity login = start(LoginActivity.class, null);
		login.onForgotPasswordClick(null);
		ForgotPasswordActivity forgot = startNext(login, ForgotPasswordActivity.class);
		// Asking for a code also stores the user's uid in the preferences, as the next line
		// asserts.
		requestResetCode(forgot, email);
		assertEquals(uid, MySharedPreference.getUid(app()));
		// The emailed code is read from the stub server for this uid and entered before the new
		// password.
		enter(forgot, R.id.edit_text_old_pswd, server.resetCode(uid));
		enter(forgot, R.id.edit_text_new_pswd, "newpass22");
		forgot.onSubmitClick(null);
		// Success shows as the activity finishing. The last line proves the new password works by
		// logging in over HTTP and getting the same uid back.
		waitFor("password changed", forgot::isFinishing);
		assertTrue(lastToastText().contains(forgot.getString(R.string.password_changed_msg)));
		assertEquals(uid, new JSONObject(get("user/login?email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password=newpass22")).getString("uid"));
	}

	// ------------------------------------------------------------------ shared with SignInRulesTest

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static String freshEmail() {
		return "u" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
	}

	/** A user on the server as sign-up leaves one (a device, then user/update); gives its uid. */
	static String registerUser(String email, String password) throws Exception {
		// A random udid makes the server initialize a new device, whose uid becomes the account's
		// key. user/update then attaches the email, password and profile, and its reply is
		// ignored.
		String uid = new JSONObject(get("device/initialize?udid=" + UUID.randomUUID())).getString("uid");
		get("user/update?uid=" + uid + "&email=" + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password=" + password + "&confirm_password=" + password
				+ "&first_name=Ann&last_name=Lee&phone_number=2155550199");
		return uid;
	}

	static String get(String path) throws Exception {
		// try-with-resources closes the stream. A reply status of 400 or more makes openStream
		// throw an IOException, which fails the calling test.
		try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/mobile/" + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Replaces the whole text in one step and bypasses key handling, unlike type.
	 */
	static void enter(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Types the text key by key, as a keyboard does; the field's input type decides what it takes. */
	static void type(Activity activity, int id, String text) {
		// The virtual keyboard map turns each character into key down and up events, and
		// dispatching them adds to what the field already holds rather than replacing it.
		EditText field = activity.findViewById(id);
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
			field.dispatchKeyEvent(key);
	}

	static void fillSignUp(SignUpActivity signUp, String first, String last, String email, String phone, String password,
			String confirm) {
		// Each field is replaced, so passing "" clears it; the sign-up test does this for the
		// phone before typing it.
		enter(signUp, R.id.edit_text_first_name, first);
		enter(signUp, R.id.edit_text_last_name, last);
		enter(signUp, R.id.edit_text_email, email);
		enter(signUp, R.id.edit_text_phone, phone);
		enter(signUp, R.id.edit_text_password, password);
		enter(signUp, R.id.edit_text_confirm_password, confirm);
	}

	static void requestResetCode(ForgotPasswordActivity forgot, String email) {
		enter(forgot, R.id.edit_text_email, email);
		forgot.onSubmitClick(null);
		// The new-password field becoming visible is taken as the sign that the email step's reply
		// has come in.
		waitFor("reset code step", () -> forgot.findViewById(R.id.edit_text_new_pswd).getVisibility() == View.VISIBLE);
	}

	/** Taps Facebook and answers its login screen with this profile. */
	static void facebookSignIn(LoginActivity login, Intent profile) {
		login.onFacebookClick(null);
		// This takes the started intent off the list. The action must be Facebook's login action,
		// or the test fails before any reply is faked.
		ShadowActivity.IntentForResult facebook = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, facebook.intent.getAction());
		// RESULT_OK with the profile as data reaches the login screen's result handling as if
		// Facebook's screen had returned.
		shadowOf(login).receiveResult(facebook.intent, Activity.RESULT_OK, profile);
	}

	static void addGoogleAccount(String email, String displayName) {
		Account account = new Account(email, "com.google");
		// The shadow adds the account without any authenticator. The display name is stored as
		// user data under "displayName", and the Google test expects it back as the user's name.
		shadowOf(AccountManager.get(app())).addAccount(account);
		AccountManager.get(app()).setUserData(account, "displayName", displayName);
	}

	static void waitForHome(Activity from) {
		// peek leaves the intent in place, so a later check on the same activity can still find
		// it.
		waitFor("Home", () -> shadowOf(from).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(from).peekNextStartedActivity().getComponent().getClassName());
	}

	private static void assertSocialUser(String name, String email) {
		// Social sign-ins greet with "Welcome:" and the name, with no space between.
		assertEquals("Welcome:" + name, ShadowToast.getTextOfLatestToast());
		assertEquals(name, MySharedPreference.getUserName(app()));
		assertEquals(email, MySharedPreference.getUserEmail(app()));
		assertTrue(MySharedPreference.getUserRegisterationStatus(app()));
		// The start-up tests show "0" as the uid that stays stored when no device is registered,
		// so anything else means a real uid was stored.
		assertTrue(!"0".equals(MySharedPreference.getUid(app())));
	}
}
