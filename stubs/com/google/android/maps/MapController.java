// Stand-in for the Google Maps API v1 (a map renderer that is not served): only the members that
// the app, its start and its tests call. It keeps the state they set and draws no map.
package com.google.android.maps;

public class MapController {
	GeoPoint center;
	int zoom;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * The level is stored unclamped here; the public class clamps it.
	 */
	public void setZoom(int zoomLevel) {
		zoom = zoomLevel;
	}
}
