// Stand-in for Google Maps' GoogleMap (a renderer): keeps the markers and the info-window listener; draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> mMarkers = new ArrayList<>();
	private OnInfoWindowClickListener mInfoWindowClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		mMarkers.add(marker);
		return marker;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		mInfoWindowClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
	}

	/**
	 * The markers on the map, in the order they were added (what a user would see).
	 */
	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(mMarkers);
	}

	/**
	 * A tap on the marker's info window, as the user would make it.
	 */
	public void performInfoWindowClick(Marker marker) {
		if (mInfoWindowClickListener != null && mMarkers.contains(marker)) {
			mInfoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
