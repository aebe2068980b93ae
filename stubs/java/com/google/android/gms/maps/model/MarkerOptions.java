// Stand-in for Google Maps' MarkerOptions: title and snippet of a marker to add (nothing is drawn, so the position is not kept).
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	String mTitle;
	String mSnippet;

	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions title(String title) {
		mTitle = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		mSnippet = snippet;
		return this;
	}
}
