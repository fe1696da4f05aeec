/*
 * Holds its values only in static fields, so they last as long as the process and a screen sees
 * whatever the last selection wrote.
 */
package com.Obsator.MotomApps.Washington.FREE;

import android.graphics.Bitmap;

/**
 * The selected trail map, shared by HelloMapView.mapSelected, its DownloadMapTask and the MapView
 * screen.
 */
public class Launch {
	static String mapTitle;
	static String mapInfo;
	static String mapLoc;
	static String mapUrl;
	static String mapName;
	static String mapDirections;
	static Bitmap map;
}
