/*
 * Tests for the validation order on the login, demographic, sign-up and forgot-password screens,
 * and for how server error codes become toast messages. Each case is built to pass every earlier
 * check, so exactly one message is expected. expectToast clears recorded toasts, runs the action,
 * and waits for the one new toast. It works the same for checks made on the device and for replies
 * from the server. Shared helpers come from SignInTest.
 */
package com.norlelor.ui;

import static com.norlelor.ui.SignInTest.addGoogleAccount;
import static com.norlelor.ui.SignInTest.app;
import static com.norlelor.ui.SignInTest.enter;
import static com.norlelor.ui.SignInTest.facebookSignIn;
import static com.norlelor.ui.SignInTest.fillSignUp;
import static com.norlelor.ui.SignInTest.freshEmail;
import static com.norlelor.ui.SignInTest.registerUser;
import static com.norlelor.ui.SignInTest.requestResetCode;
import static com.norlelor.ui.SignInTest.waitForHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.norlelor.AppTestBase;
import com.norlelor.Constants;
import com.norlelor.R;
import com.norlelor.pref.MySharedPreference;
import com.norlelor.ui.activities.DemographicActivity;
import com.norlelor.ui.activities.ForgotPasswordActivity;
import com.norlelor.ui.activities.LoginActivity;
import com.norlelor.ui.activities.SignUpActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sign-in, sign-up and forgot-password checks in their order, and the server errors' messages. */
public class SignInRulesTest extends AppTestBase {

	@Test
	public void signInChecksInOrder() {
		LoginActivity login = start(LoginActivity.class, null);
		// Each row passes every check before its expected one. For example, "not-an-email" with
		// "pass word1" reports the invalid email and not the space, so the email format check
		// comes first.
		String[][] cases = { // email, password, the one message shown
				{ "", "", s(R.string.alert_enter_email_password) },
				{ "", "secret123", s(R.string.alert_enter_email_addr) },
				{ "a@example.com", "", s(R.string.alert_enter_password) },
				{ "not-an-email", "pass word1", s(R.string.alert_enter_valid_email) },
				{ "a@example.com", "pass word1", s(R.string.alert_spaces_not_allowed) } };
		for (String[] c : cases) {
			enter(login, R.id.edit_text_first_name, c[0]);
			enter(login, R.id.edit_text_password, c[1]);
			expectToast(c[2], () -> login.onSignInClick(null));
		}
		// The fields of the last case are still entered. With no active network, the network
		// message is shown instead of the space-in-password message.
		shadowOf(login.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		expectToast(s(R.string.alert_network_not_available_desc), () -> login.onSignInClick(null));
	}

	@Test
	public void wrongPasswordIsUserNotFound() throws Exception {
		String email = freshEmail();
		registerUser(email, "secret123");
		LoginActivity login = start(LoginActivity.class, null);
		enter(login, R.id.edit_text_first_name, email);
		enter(login, R.id.edit_text_password, "wrong1234");
		expectToast(s(R.string.alert_check_email_password), () -> login.onSignInClick(null));
		// A failed sign-in must leave the stored uid at "0" and the registration flag false, and
		// must start no activity.
		assertEquals("0", MySharedPreference.getUid(app()));
		assertFalse(MySharedPreference.getUserRegisterationStatus(app()));
		assertNull(shadowOf(login).peekNextStartedActivity());
	}

	/** A Facebook sign-in whose device registration gets an error or no server leaves the user signed out, told why. */
	@Test
	public void facebookSignInWithFailedDeviceRegistrationStaysSignedOut() {
		shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(null); // the server refuses a device without an id
		LoginActivity login = start(LoginActivity.class, null);
		Intent profile = new Intent().putExtra("id", "77").putExtra("name", "Fay Bee").putExtra("email", freshEmail());
		// The server refuses the device registration, and that refusal alone must end the Facebook
		// sign-in with the device-loading error.
		expectToast(s(R.string.error_device_loading), () -> facebookSignIn(login, profile));
		assertFalse(MySharedPreference.getUserRegisterationStatus(app()));
		// Pointing the base URL at a port with nothing listening makes the request fail to
		// connect, which should map to the service-unavailable message.
		Constants.BASE_URL = "http://127.0.0.1:1/mobile/"; // no server there
		expectToast(s(R.string.alert_service_unavailable_desc), () -> facebookSignIn(login, profile));
		assertFalse(MySharedPreference.getUserRegisterationStatus(app()));
		assertEquals("0", MySharedPreference.getUid(app()));
		assertFalse(login.isFinishing());
	}

	/** A cancelled account chooser ends the attempt; an account picked there signs in. */
	@Test
	public void googleSignInWithoutAccountGoesThroughChooser() {
		String email = freshEmail();
		installPlayServices();
		LoginActivity login = start(LoginActivity.class, null);
		login.onGoogleClick(null);
		// Cancelling the chooser must end the attempt, so no further activity is started after it.
		shadowOf(login).receiveResult(nextChooser(login), Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(login).peekNextStartedActivity());
		login.onGoogleClick(null);
		Intent chooser = nextChooser(login);
		// The account is added only after the chooser opens. An OK result with an empty intent is
		// then enough for sign-in to pick it up and reach Home.
		addGoogleAccount(email, "Gil Gray");
		shadowOf(login).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		waitForHome(login);
		assertEquals(email, MySharedPreference.getUserEmail(app()));
	}

	@Test
	public void demographicChecksInOrder() {
		DemographicActivity demographic = start(DemographicActivity.class,
				new Intent(app(), DemographicActivity.class).putExtra("fromButton", 2));
		// "3O" uses a letter O and fails the number check. 12 and 111 fail the age limit. 110
		// passes every age check, so the missing gender is reported next.
		String[][] cases = { { "", s(R.string.alert_enter_age) }, { "3O", s(R.string.alert_valid_age) },
				{ "12", s(R.string.alert_age_limit) }, { "111", s(R.string.alert_age_limit) },
				{ "110", s(R.string.alert_select_gender) } };
		for (String[] c : cases) {
			enter(demographic, R.id.edit_text_age, c[0]);
			expectToast(c[1], () -> demographic.onContinueClick(null));
		}
		demographic.onMaleClick(null);
		demographic.onContinueClick(null);
		// Continue passes the chosen gender and the parsed age on to sign-up as extras.
		Intent signUp = shadowOf(demographic).getNextStartedActivity();
		assertEquals("male", signUp.getStringExtra("Gender"));
		assertEquals(110, signUp.getIntExtra("Age", 0));
	}

	@Test
	public void signUpChecksInOrder() {
		SignUpActivity signUp = startSignUp();
		// blank fields are named in the checks' order, joined as one sentence
		int[] ids = { R.id.edit_text_first_name, R.id.edit_text_last_name, R.id.edit_text_password,
				R.id.edit_text_confirm_password, R.id.edit_text_email, R.id.edit_text_phone };
		String[] labels = { "first name", "last name", "password", "confirm password", "email", "phone" };
		// Fields are blanked from the end backwards. For blank=2, email and phone are empty, rest
		// is "email", and the expected toast is "Please enter email and phone.". For blank=6 it
		// lists every field, ending in "email and phone.".
		for (int blank = 1; blank <= 6; blank++) {
			fillSignUp(signUp, "Sue", "Park", "sue@example.com", "2155550123", "secret123", "secret123");
			for (int i = 6 - blank; i < 6; i++)
				enter(signUp, ids[i], "");
			String last = labels[5], rest = String.join(", ", java.util.Arrays.copyOfRange(labels, 6 - blank, 5));
			expectToast("Please enter " + (blank == 1 ? last : rest + " and " + last) + ".", () -> signUp.onCreateAccountClick(null));
		}
		// The two-word first name "Sue Ann" is only reported once every other check passes. The
		// 20-digit phone passes the phone check, so it also yields the spaces message.
		String[][] cases = { // first name, email, phone, password, confirm, the one message shown
				{ "Sue", "bad", "123", "short1", "other", s(R.string.alert_password_validation) },
				{ "Sue", "bad", "123", "secret123", "other", s(R.string.alert_confirm_password) },
				{ "Sue", "bad", "123", "secret123", "secret123", s(R.string.alert_enter_valid_email) },
				{ "Sue Ann", "sue@example.com", "123", "secret123", "secret123", s(R.string.alert_valid_phone) },
				{ "Sue Ann", "sue@example.com", "0000000000", "secret123", "secret123", s(R.string.alert_valid_phone) },
				{ "Sue Ann", "sue@example.com", "21555501230000000000", "secret123", "secret123", s(R.string.alert_spaces_not_allowed) },
				{ "Sue Ann", "sue@example.com", "2155550123", "secret123", "secret123", s(R.string.alert_spaces_not_allowed) } };
		for (String[] c : cases) {
			fillSignUp(signUp, c[0], "Park", c[1], c[2], c[3], c[4]);
			expectToast(c[5], () -> signUp.onCreateAccountClick(null));
		}
	}

	@Test
	public void signUpServerErrorsMapToMessages() throws Exception {
		String taken = freshEmail();
		registerUser(taken, "secret123");
		SignUpActivity signUp = startSignUp();
		fillSignUp(signUp, "Sue", "Park", "sue@example.c", "2155550123", "secret123", "secret123");
		expectToast(s(R.string.invalid_email), () -> signUp.onCreateAccountClick(null)); // EMAIL_NOT_VALID
		fillSignUp(signUp, "Sue", "Park", taken, "2155550123", "secret123", "secret123");
		expectToast(s(R.string.default_error), () -> signUp.onCreateAccountClick(null)); // EMAIL_ALREADY_REGISTERED
		assertFalse(MySharedPreference.getUserRegisterationStatus(app()));
		assertNull(shadowOf(signUp).peekNextStartedActivity());
		shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(null); // the server refuses a device without an id
		expectToast(s(R.string.error_device_loading), () -> signUp.onCreateAccountClick(null));
		// After the device-registration failure, the latest dialog must no longer be showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void forgotPasswordChecksInOrder() throws Exception {
		String email = freshEmail();
		String uid = registerUser(email, "secret123");
		ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, null);
		String[][] emails = { { "", s(R.string.alert_enter_email_addr) }, { "bad", s(R.string.alert_enter_valid_email) },
				{ freshEmail(), s(R.string.alert_enter_email) } }; // the last: USER_NOT_FOUND
		for (String[] c : emails) {
			enter(forgot, R.id.edit_text_email, c[0]);
			expectToast(c[1], () -> forgot.onSubmitClick(null));
		}
		requestResetCode(forgot, email);
		// The first row's empty code fails the all-fields check. The second row has a valid code
		// from the test server, but "abcdefgh" fails password validation. The third row's extra
		// "x" makes the code invalid.
		String[][] resets = { { "", "abcdefgh", s(R.string.alert_all_fields_mandatory) },
				{ server.resetCode(uid), "abcdefgh", s(R.string.alert_password_validation) },
				{ "x" + server.resetCode(uid), "newpass22", s(R.string.invalid_reset_code) } };
		for (String[] c : resets) {
			enter(forgot, R.id.edit_text_old_pswd, c[0]);
			enter(forgot, R.id.edit_text_new_pswd, c[1]);
			expectToast(c[2], () -> forgot.onSubmitClick(null));
		}
		// None of the failed resets may close the screen.
		assertFalse(forgot.isFinishing());
	}

	private static SignUpActivity startSignUp() {
		return start(SignUpActivity.class, new Intent(app(), SignUpActivity.class).putExtra("Gender", "female").putExtra("Age", 30));
	}

	private static Intent nextChooser(LoginActivity login) {
		waitFor("account chooser", () -> shadowOf(login).peekNextStartedActivity() != null);
		// The chooser flow starts a plain activity first. Removing it here means that later
		// peekNextStartedActivity calls see only activities started after the chooser.
		shadowOf(login).getNextStartedActivity();
		ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(0, chooser.requestCode);
		return chooser.intent;
	}

	/** The action shows exactly this message (at once, or when the server has answered). */
	private static void expectToast(String message, Runnable action) {
		// Resetting first makes getLatestToast null until the action shows a new toast.
		// Server-driven messages are then waited for, not missed.
		ShadowToast.reset();
		action.run();
		waitFor("toast " + message, () -> ShadowToast.getLatestToast() != null);
		// Requiring " | " before the message means a toast whose text only happens to end the same
		// way does not match.
		assertTrue(lastToastText() + " should end with " + message, lastToastText().endsWith(" | " + message));
	}

	private static String s(int id) {
		return app().getString(id);
	}
}
