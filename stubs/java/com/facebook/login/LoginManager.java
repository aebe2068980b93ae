// Stand-in for the Facebook SDK's LoginManager: starts the Facebook login screen for a result and reports that result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The login screen is asked for with ACTION_LOGIN (the permissions in EXTRA_PERMISSIONS) under
 * REQUEST_CODE. It answers RESULT_OK with the signed-in profile as extras (id, name, email, ...),
 * or RESULT_CANCELED.
 */
public class LoginManager {

	public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
	public static final String EXTRA_PERMISSIONS = "permissions";
	public static final int REQUEST_CODE = 6401;

	private static LoginManager sInstance;

	public static synchronized LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		if (!FacebookSdk.isInitialized()) {
			throw new FacebookException("The SDK has not been initialized");
		}
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_CANCELED) {
					callback.onCancel();
				} else if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
					callback.onError(new FacebookException("Login failed with result " + resultCode));
				} else {
					callback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
				}
			}
		});
	}
}
