/*
 * Sets every Launch field the map screen reads, then builds MapView through setup and visible. It
 * checks that each view shows its matching field and that the directions button starts a VIEW
 * intent carrying mapLoc.
 */
package com.Obsator.MotomApps.Washington.FREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trail-map screen. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

	@Test
	public void showsTheMapAndOpensDirections() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Index 2 of map_array pairs with the Bradley Trail strings, as marker 2 does in
		// PickTrailAreaTest.
		Launch.mapTitle = res.getStringArray(R.array.map_array)[2];
		Launch.mapInfo = res.getString(R.string.info_Bradley_Trail);
		Launch.mapDirections = res.getString(R.string.directions_Bradley_Trail);
		Launch.mapLoc = "http://maps.google.com/maps?saddr=&daddr=46.232283,-123.277983&ie=UTF8&t=h&z=16";
		// Any bitmap works, since assertSame below checks that the very same instance is shown.
		Launch.map = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);

		MapView screen = Robolectric.buildActivity(MapView.class).setup().visible().get();
		assertEquals(Launch.mapTitle, screen.getTitle().toString());
		ImageView map = screen.findViewById(R.id.map);
		assertSame(Launch.map, ((BitmapDrawable) map.getDrawable()).getBitmap());
		assertEquals(Launch.mapInfo, ((TextView) screen.findViewById(R.id.info)).getText().toString());
		assertEquals(Launch.mapDirections,
				((TextView) screen.findViewById(R.id.directions)).getText().toString());

		screen.findViewById(R.id.directionsButton).performClick();
		// Robolectric only records the started intent, and this call takes the most recent one off
		// that record.
		Intent directions = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals(Launch.mapLoc, directions.getDataString());
	}
}
