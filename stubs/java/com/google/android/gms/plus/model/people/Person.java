// Stand-in for Google Play services' Plus Person: the signed-in user's profile, read from the device account.
package com.google.android.gms.plus.model.people;

public class Person {

	/** AccountManager user-data key of a Google account that holds the user's display name. */
	public static final String USER_DATA_DISPLAY_NAME = "displayName";

	private final String mDisplayName;

	public Person(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}
