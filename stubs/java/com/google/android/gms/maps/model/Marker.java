// Stand-in for Google Maps' Marker: a marker a map holds (nothing is drawn).
package com.google.android.gms.maps.model;

public final class Marker {

	private final String mTitle;
	private final String mSnippet;

	public Marker(MarkerOptions options) {
		mTitle = options.mTitle;
		mSnippet = options.mSnippet;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
