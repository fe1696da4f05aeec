/*
 * Robolectric tests that launch the app the way Start does and check the HelloMapView start
 * screen. They cover the map's centre, zoom and single marker overlay, the marker titles against
 * the map_array resource, and the satellite checkbox driving the map mode. They also check which
 * activity results ask for ad offers, counted through the log lines that the Pontiflex stub
 * writes.
 */
package com.Obsator.MotomApps.Washington.FREE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start screen, its satellite view and the ad offers after a trail map. */
@RunWith(RobolectricTestRunner.class)
public class HelloMapViewTest {

	@Test
	public void startShowsTheFifteenTrailAreas() throws Exception {
		HelloMapView screen = (HelloMapView) Start.launch();
		MapView map = screen.findViewById(R.id.googlemapview);
		assertTrue(map.getBuiltInZoomControls());
		// Values are in microdegrees, so 47750834 is 47.750834 degrees north.
		assertEquals(47750834, map.getMapCenter().getLatitudeE6());
		assertEquals(-120740449, map.getMapCenter().getLongitudeE6());
		assertEquals(7, map.getZoomLevel());
		// Exactly one overlay, so get(0) below is the marker layer.
		assertEquals(1, map.getOverlays().size());

		HelloItemizedOverlay markers = (HelloItemizedOverlay) map.getOverlays().get(0);
		String[] titles = screen.getResources().getStringArray(R.array.map_array);
		// The screen's titles field must hold the resource array itself, in the same order the
		// markers are numbered.
		assertArrayEquals(screen.titles, titles);
		assertEquals(15, markers.size());
		for (int i = 0; i < 15; i++) {
			assertEquals(titles[i], markers.getItem(i).getTitle());
		}
		// Marker 14 is the last of the fifteen areas, indices 0 to 14.
		GeoPoint sadieCreek = markers.getItem(14).getPoint();
		assertEquals(48133845, sadieCreek.getLatitudeE6());
		assertEquals(-123907306, sadieCreek.getLongitudeE6());

		CheckBox satellite = screen.findViewById(R.id.checkBox1);
		// The test compares the two states rather than fixing a value, so it holds for whichever
		// initial state the layout gives.
		assertEquals(map.isSatellite(), satellite.isChecked());
	}

	@Test
	public void satelliteFollowsTheCheckbox() throws Exception {
		HelloMapView screen = (HelloMapView) Start.launch();
		CheckBox satellite = screen.findViewById(R.id.checkBox1);
		// Each click toggles the box, so the map starts out of satellite mode and is back there
		// after the second click.
		satellite.performClick();
		assertTrue(screen.mapView.isSatellite());
		satellite.performClick();
		assertFalse(screen.mapView.isSatellite());
	}

	@Test
	public void offersFollowOnlyTheMapScreen() throws Exception {
		HelloMapView screen = (HelloMapView) Start.launch();
		// A result for any request code other than 1 must not ask for offers.
		screen.onActivityResult(2, Activity.RESULT_OK, null);
		assertTrue(ShadowLog.getLogsForTag("Pontiflex").isEmpty());
		// 1 is PONTIFLEX_AD; Back on the map screen gives RESULT_CANCELED.
		screen.onActivityResult(1, Activity.RESULT_CANCELED, null);
		// Exactly one log line: the back press from the map screen asks for offers once.
		assertEquals(1, ShadowLog.getLogsForTag("Pontiflex").size());
	}
}
