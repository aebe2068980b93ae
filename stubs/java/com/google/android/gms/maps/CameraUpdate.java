// Stand-in for Google Maps' CameraUpdate: a camera move to apply to a map.
package com.google.android.gms.maps;

public final class CameraUpdate {

	CameraUpdate() {
	}
}
