// Stand-in for Google Maps' Marker: a marker a map holds (nothing is drawn).
package com.google.android.gms.maps.model;

public final class Marker {

	private final LatLng mPosition;
	private final String mTitle;
	private final String mSnippet;

	public Marker(MarkerOptions options) {
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mSnippet = options.mSnippet;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getSnippet() {
		return mSnippet;
	}
}
