/*
 * Fills the map screen from the static Launch fields during onCreate, so those fields must be set
 * before the activity starts. The button passes mapLoc to whichever app views that URI.
 */
package com.Obsator.MotomApps.Washington.FREE;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The trail-map screen: shows the map that DownloadMapTask handed over in Launch.map, with the
 * area's texts, and opens the directions to the area.
 */
public class MapView extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);
		setTitle(Launch.mapTitle);
		((ImageView) findViewById(R.id.map)).setImageBitmap(Launch.map);
		((TextView) findViewById(R.id.info)).setText(Launch.mapInfo);
		((TextView) findViewById(R.id.directions)).setText(Launch.mapDirections);
		findViewById(R.id.directionsButton).setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Launch.mapLoc is read at the click, not at creation, so a later selection
				// changes where this button leads.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Launch.mapLoc)));
			}
		});
	}
}
