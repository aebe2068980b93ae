// Stand-in for the Facebook SDK's GraphRequest: the "me" request, answered from the profile the access token carries.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private final AccessToken mAccessToken;
	private final GraphJSONObjectCallback mCallback;
	private Bundle mParameters = new Bundle();

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		mAccessToken = accessToken;
		mCallback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		mParameters = parameters;
	}

	/**
	 * Answers on the main thread with the requested "fields" (comma separated) the profile holds;
	 * a field the profile lacks is left out.
	 */
	public void executeAsync() {
		final JSONObject object = new JSONObject();
		Bundle profile = mAccessToken.getProfile();
		String fields = mParameters.getString("fields", "");
		try {
			for (String field : fields.split(",")) {
				field = field.trim();
				if (!field.isEmpty() && profile.get(field) != null) {
					object.put(field, String.valueOf(profile.get(field)));
				}
			}
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mCallback.onCompleted(object, new GraphResponse());
			}
		});
	}
}
