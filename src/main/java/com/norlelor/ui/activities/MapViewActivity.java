/*
 * Builds a map view in code, adds one marker per store read from the launching intent, and keeps
 * each marker's Location so a tapped info window leads back to its store. The camera opens on the
 * first store. The portrait check runs at start and on each configuration change, so the screen
 * closes whether it starts in portrait or is turned to portrait later.
 */
package com.norlelor.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.norlelor.dto.Location;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Landscape map of the stores passed under "BussinessList" (offers) or "FavoriteStoreList"
 * (favourite stores), one marker each. A tap on a marker's info window opens that store in
 * HomeActivity through its "Merchant" extra. Turned to portrait, the screen closes.
 */
public class MapViewActivity extends BaseMainActivity implements GoogleMap.OnInfoWindowClickListener {

	private static final float STORE_ZOOM = 12f;

	/**
	 * Keys are the markers addMarker returned; an unknown marker looks up null, and then nothing
	 * opens.
	 */
	private final HashMap<Marker, Location> mMarkerLocations = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			finish();
			// Returning here keeps a finishing activity from building the map.
			return;
		}
		MapView mapView = new MapView(this);
		setContentView(mapView);
		GoogleMap map = mapView.getMap();
		map.setOnInfoWindowClickListener(this);

		ArrayList<Location> locations = getIntent().getParcelableArrayListExtra("BussinessList");
		if (locations == null) {
			// The favourites extra is read only when "BussinessList" is absent.
			locations = getIntent().getParcelableArrayListExtra("FavoriteStoreList");
		}
		if (locations == null || locations.isEmpty()) {
			// With no stores the map stays empty at its default camera; this return also keeps
			// get(0) below from failing on an empty list.
			return;
		}
		for (Location location : locations) {
			LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
			Marker marker = map.addMarker(new MarkerOptions().position(position).title(location.getName())
					.snippet(location.getAddress()));
			mMarkerLocations.put(marker, location);
		}
		Location first = locations.get(0);
		// Only the first store is centred, so others may lie off-screen.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(first.getLatitude(), first.getLongitude()), STORE_ZOOM));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			finish();
		}
	}

	/**
	 * HomeActivity is singleTop, so with CLEAR_TOP the store arrives in its onNewIntent.
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		Location location = mMarkerLocations.get(marker);
		if (location != null) {
			Intent intent = new Intent(this, HomeActivity.class);
			intent.putExtra("Merchant", location);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
		}
	}
}
