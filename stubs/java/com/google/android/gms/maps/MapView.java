// Stand-in for Google Maps' MapView (a renderer): an empty view holding its GoogleMap.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final GoogleMap mMap = new GoogleMap();

	public MapView(Context context) {
		super(context);
	}

	public GoogleMap getMap() {
		return mMap;
	}
}
