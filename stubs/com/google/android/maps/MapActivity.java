// Stand-in for the Google Maps API v1 (a map renderer that is not served): only the members that
// the app, its start and its tests call. It keeps the state they set and draws no map.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
