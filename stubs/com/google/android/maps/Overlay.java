// Stand-in for the Google Maps API v1 (a map renderer that is not served): a layer of a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
