// Stand-in for the Facebook SDK's CallbackManager: routes activity results to the handler registered for their request code.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {

	/**
	 * Turns one screen's result into a callback.
	 */
	public interface Callback {
		void onActivityResult(int resultCode, Intent data);
	}

	private final SparseArray<Callback> mCallbacks = new SparseArray<>();

	private CallbackManager() {
	}

	public void registerCallback(int requestCode, Callback callback) {
		mCallbacks.put(requestCode, callback);
	}

	/**
	 * Returns whether a registered handler took the result.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = mCallbacks.get(requestCode);
		if (callback == null) {
			return false;
		}
		callback.onActivityResult(resultCode, data);
		return true;
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}
}
