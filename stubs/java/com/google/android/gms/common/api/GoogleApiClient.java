// Stand-in for Google Play services' GoogleApiClient: a sign-in connection; the account is the device's Google account (AccountManager type com.google).
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() answers on the main thread: connected as the device's first Google account, or
 * failed with SIGN_IN_REQUIRED whose resolution is the platform's account chooser (where an
 * account can be added), or failed without resolution when Play services are unavailable.
 */
public class GoogleApiClient {

	public static final String ACCOUNT_TYPE = "com.google";

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	private final Context mContext;
	private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();
	private final List<OnConnectionFailedListener> mFailedListeners = new ArrayList<>();
	private final List<Api> mApis = new ArrayList<>();
	private final List<Scope> mScopes = new ArrayList<>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mConnecting;
	private Account mAccount;

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The account signed in, or null while not connected.
	 */
	public Account getAccount() {
		return mAccount;
	}

	public boolean hasApi(Api api) {
		return mApis.contains(api);
	}

	public boolean isConnected() {
		return mAccount != null;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public void connect() {
		if (mConnecting || isConnected()) {
			return;
		}
		mConnecting = true;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!mConnecting) {
					return;
				}
				mConnecting = false;
				int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
				if (status != ConnectionResult.SUCCESS) {
					fail(new ConnectionResult(status, null));
				} else if (accounts.length == 0) {
					Intent chooser = AccountManager.newChooseAccountIntent(null, null, new String[] { ACCOUNT_TYPE },
							"Sign in to allow " + mApis + " " + mScopes, null, null, null);
					fail(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, chooser));
				} else {
					mAccount = accounts[0];
					for (ConnectionCallbacks callbacks : new ArrayList<>(mCallbacks)) {
						callbacks.onConnected(null);
					}
				}
			}
		});
	}

	private void fail(ConnectionResult result) {
		for (OnConnectionFailedListener listener : new ArrayList<>(mFailedListeners)) {
			listener.onConnectionFailed(result);
		}
	}

	public static class Builder {

		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mClient.mFailedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			mClient.mApis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			mClient.mScopes.add(scope);
			return this;
		}

		/**
		 * Builds even when no Api was added, where the Play services builder throws
		 * IllegalStateException; each call also returns the same client.
		 */
		public GoogleApiClient build() {
			return mClient;
		}
	}
}
