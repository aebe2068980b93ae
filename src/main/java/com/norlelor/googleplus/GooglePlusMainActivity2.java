package com.norlelor.googleplus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.norlelor.listener.SocialMediaResultListener;

/**
 * Google+ sign-in and share for the given activity. A failed connection with a resolution starts
 * it under RC_SIGN_IN; the activity's onActivityResult then clears mIntentInProgress (and
 * mSignInClicked when cancelled) and connects again. Once connected, the account's name and
 * e-mail go to the activity's SocialMediaResultListener.
 */
public class GooglePlusMainActivity2 implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	private static final int RC_SIGN_IN = 0;

	private static final String GOOGLE_PLUS_PACKAGE = "com.google.android.apps.plus";

	private final Activity mActivity;
	private final GoogleApiClient mGoogleApiClient;
	/** A resolution screen is open; failures are not acted on until it returns. */
	private boolean mIntentInProgress;
	/** The user asked to sign in, so failures are resolved rather than ignored. */
	private boolean mSignInClicked;

	public GooglePlusMainActivity2(Activity activity) {
		mActivity = activity;
		mGoogleApiClient = new GoogleApiClient.Builder(activity)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN)
				.build();
	}

	public void loginGooglePlus() {
		mSignInClicked = true;
		if (!mGoogleApiClient.isConnecting()) {
			mGoogleApiClient.connect();
		}
	}

	public GoogleApiClient getmGoogleApiClient() {
		return mGoogleApiClient;
	}

	public void setmSignInClicked(boolean signInClicked) {
		mSignInClicked = signInClicked;
	}

	public void setmIntentInProgress(boolean intentInProgress) {
		mIntentInProgress = intentInProgress;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mSignInClicked = false;
		Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
		if (mActivity instanceof SocialMediaResultListener) {
			((SocialMediaResultListener) mActivity).showUserInfo(person != null ? person.getDisplayName() : null, email);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		mGoogleApiClient.connect();
	}

	/**
	 * Acts only while the user asked to sign in and no resolution screen is open.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (mIntentInProgress || !mSignInClicked) {
			return;
		}
		if (result.hasResolution()) {
			try {
				mIntentInProgress = true;
				result.startResolutionForResult(mActivity, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The resolution screen could not be opened; try the connection again.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		} else if (GooglePlayServicesUtil.isUserRecoverableError(result.getErrorCode())) {
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), mActivity, RC_SIGN_IN).show();
		}
	}

	/**
	 * Opens Google+'s share screen with the app's name as the text.
	 */
	public void shareWithGooglePlus() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.setPackage(GOOGLE_PLUS_PACKAGE);
		share.putExtra(Intent.EXTRA_TEXT, mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString());
		try {
			mActivity.startActivity(share);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mActivity, "Google+ is not installed.", Toast.LENGTH_SHORT).show();
		}
	}
}
