/*
 * Starts the app on Robolectric the way the launcher would; the tests reuse launch() for every
 * screen they need. launch() asks the package manager for the launch intent, loads the class it
 * names and drives that activity through setup and visible. start() then prints the satellite
 * state and each marker's title and microdegree position, and fails only if something throws.
 */
package com.Obsator.MotomApps.Washington.FREE;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host, Robolectric: builds the manifest's launcher activity as Android
 * would, to visible, and prints what its screen holds. Not a test: it asserts nothing.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// The intent is null when the manifest declares no launcher activity, and the next line
		// then throws NullPointerException.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The intent is passed along so that getIntent() in the activity returns it, as on a
		// device.
		return Robolectric.buildActivity(activity, intent).setup().visible().get();
	}

	@Test
	public void start() throws Exception {
		// Throws ClassCastException if the launcher activity is anything other than HelloMapView.
		HelloMapView screen = (HelloMapView) launch();
		System.out.println("Activity: " + screen.getClass().getName());
		System.out.println("Satellite checkbox: " + (screen.satButton.isChecked() ? "checked" : "unchecked")
				+ "; map in satellite mode: " + screen.mapView.isSatellite());
		HelloItemizedOverlay markers = (HelloItemizedOverlay) screen.mapView.getOverlays().get(0);
		for (int i = 0; i < markers.size(); i++) {
			OverlayItem item = markers.getItem(i);
			System.out.println("Marker " + i + ": " + item.getTitle() + " at "
					+ item.getPoint().getLatitudeE6() + ", " + item.getPoint().getLongitudeE6());
		}
	}
}
