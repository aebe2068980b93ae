// Stand-in for the Facebook SDK's AccessToken: the token a login returns, carrying the profile it grants access to.
package com.facebook;

import android.os.Bundle;

public class AccessToken {

	private final Bundle mProfile;

	public AccessToken(Bundle profile) {
		mProfile = profile;
	}

	Bundle getProfile() {
		return mProfile;
	}
}
