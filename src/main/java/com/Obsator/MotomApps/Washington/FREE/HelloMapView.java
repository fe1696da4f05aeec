/*
 * Shows a map of fifteen Washington trail areas as markers and, when one is picked, fetches that
 * area's trail map image before opening a separate map screen. onCreate builds the markers from
 * three parallel arrays and centres the view. mapSelected fills the static fields of Launch for
 * the chosen area, then starts a DownloadMapTask, which reads those fields and the shared
 * newContext. The task loads a copy saved on the SD card, replaces it with a fresh download when a
 * network is connected, and hands the result to the next screen. When that screen returns,
 * onActivityResult starts the ad offer activity.
 */
package com.Obsator.MotomApps.Washington.FREE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.CheckBox;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.pontiflex.mobile.sdk.AdManagerFactory;
import com.pontiflex.mobile.sdk.IAdManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * Map screen that owns the marker overlay, the satellite toggle and the ad manager. Its static
 * members are shared with the background download task.
 */
public class HelloMapView extends MapActivity {
    
	/**
	 * Context of the last mapSelected call, read later by DownloadMapTask for the connectivity
	 * service, the progress dialog and starting the next activity. onPostExecute casts it to
	 * Activity, so callers must pass an Activity.
	 */
	static Context newContext;
	static String mapTitle = null;
	static String mapInfo = null;
	static String mapLoc = null;
	static String mapUrl = null;
	static String mapName = null;
	static String mapDirections = null;
	/**
	 * Directory for saved trail maps. Each file inside it is named by Launch.mapName.
	 */
	static String PATH = "/sdcard/Moto_mApps/Washington";
	/**
	 * Request code for the map screen. onActivityResult matches on it to start the ad offers once
	 * that screen returns.
	 */
	private static final int PONTIFLEX_AD = 1;
	IAdManager adManager;

	com.google.android.maps.MapView mapView;
	MapController mc;
	GeoPoint op;
	CheckBox satButton;
    
	/**
	 * Parallel arrays of 15 entries each: index i in latitude, longitude and titles describes one
	 * trail area. They follow the same order as the cases in mapSelected.
	 */
	double latitude[] = {46.519835,46.331758,46.232283,46.956458,47.204526,47.20657,47.8589,47.433509,46.942293,47.603219,45.666250,48.611647,47.471212,48.386069,48.133845};
	double longitude[] = {-121.017237,-121.893310,-123.277983,-123.153777,-120.947971,-120.956343,-120.674343,-120.517316,-121.966524,-122.784351,-122.316750,-117.553968,-122.912673,-122.188268,-123.907306};
	String titles[] ={"Ahtanum State Forest","Blue Lake Trails - Gifford Pinchot","Bradley Trail","Capitol State Forest","Cle Elum East","Cle Elum West","Devils Backbone/Mad River","Devils Gulch Trails","Evans Creek","Green Mountain State Forest","Jones Creek - Gifford Pinchot","Little Pend Oreille","Tahuya State Forest","Walker Valley","Sadie Creek"};
    

    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.google_mapview);
        satButton = (CheckBox) findViewById(R.id.checkBox1);
        satButton.setOnClickListener(satButtonListener);
        mapView = (com.google.android.maps.MapView) findViewById(R.id.googlemapview);
        mapView.setBuiltInZoomControls(true);
        // Sets the checkbox from the map's current mode, so the first tap switches away from
        // whatever the view started in.
        if (mapView.isSatellite() == true){
        	satButton.setChecked(true);
        }
        else {
        	satButton.setChecked(false);
        }

        
        List<Overlay> mapOverlays = mapView.getOverlays();
        
        Drawable drawable = this.getResources().getDrawable(R.drawable.map_marker);
        HelloItemizedOverlay itemizedoverlay = new HelloItemizedOverlay(drawable,this);
        
        // The loop is bounded by longitude.length, so latitude and titles must have at least as
        // many entries.
        for (int i = 0; i < longitude.length; i++){
	        // GeoPoint takes integer microdegrees. For example, 46.519835 times 1000000 is about
	        // 46519835, and the int cast truncates toward zero.
	        GeoPoint point = new GeoPoint((int)(latitude[i]*1000000),(int)(longitude[i]*1000000));
	        OverlayItem overlayitem = new OverlayItem(point, titles[i], null);
	        itemizedoverlay.addOverlay(overlayitem);
	    }
        // The overlay is added once, after all items, so every marker is in it before the map
        // draws.
        mapOverlays.add(itemizedoverlay);
 
        mc = mapView.getController();
        // Start centre is kept as text and parsed, giving the same microdegree conversion as
        // below.
        String coordinates[] = {"47.750834", "-120.740449"};
        double lat = Double.parseDouble(coordinates[0]);
        double lng = Double.parseDouble(coordinates[1]);
        
        // 47.750834 and -120.740449 become about 47750834 and -120740449 microdegrees.
        op = new GeoPoint((int)(lat * 1E6), (int)(lng * 1E6));
        mc.animateTo(op);
        // Zoom level 7 keeps the whole spread of markers, from about 45.7 to 48.6 latitude, in one
        // view.
        mc.setZoom(7);
        mapView.invalidate();
        // Created here and used only in onActivityResult, so it exists before any result can come
        // back.
        adManager = AdManagerFactory.createInstance(this.getApplication());
    }

    /**
     * MapActivity requires this. Returning false reports that no route is shown.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    /**
     * Ids 0 to 14 pick one area. Each case sets the title, saved file name, image URL, Google Maps
     * directions link, directions text and info text on Launch, then starts a download. Any other
     * id sets nothing and starts no task, though newContext is still replaced.
     */
    static void mapSelected(int Id, final Context mContext){
    	newContext = mContext;
	    switch (Id){
		// The title comes from R.array.map_array at the same index, so that resource must list the
		// areas in this case order.
		case 0: ///Ahtanum State Forest
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Ahtanum_State_Forest.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Ahtanum.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=46.517572,-121.017341&hl=en&geocode=FUTNxQIdA2zJ-A&mra=ls&sll=46.519835,-121.017237&sspn=0.014352,0.027595&ie=UTF8&t=h&z=15");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Ahtanum_State_Forest);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Ahtanum_State_Forest);
	    	// The task is created only after Launch.mapName is set, because its file fields read
	    	// that name when the task object is built.
	    	new DownloadMapTask().execute(Launch.mapUrl);
	    	break;
		case 1: ///Blue Lake Trails
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Blue_Lake_Trails.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Blue_Lake.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=%2B46%C2%B0+19'+54.33%22,+-121%C2%B0+53'+35.92%22+(46.331758,+-121.893310)&hl=en&geocode=CRJ6F90fSZCtFW73wgIdQg68-A&mra=ls&sll=46.331965,-121.891851&sspn=0.01852,0.033088&ie=UTF8&t=h&z=15");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Blue_Lake_Trails);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Blue_Lake_Trails);
			new DownloadMapTask().execute(Launch.mapUrl);
	    	break;
		case 2: ///Bradley Trail
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Bradley_Trail.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Bradley_Trail.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?saddr=&daddr=46.232283,-123.277983&ie=UTF8&t=h&z=16");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Bradley_Trail);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Bradley_Trail);
			new DownloadMapTask().execute(Launch.mapUrl);
	    	break;
		case 3: ///Capitol State Forest
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Capitol_State_Forest.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Capitol_State_Forest.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=46.952835,-123.160375&hl=en&geocode=FYNxzAIdybio-A&mra=ls&sll=46.956458,-123.153777&sspn=0.009154,0.016544&ie=UTF8&t=h&z=16");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Capitol_State_Forest);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Capitol_State_Forest);
			new DownloadMapTask().execute(Launch.mapUrl);
	    	break;
		case 4: ///Cle Elum East
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Cle_Elum_East.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Cle_Elum_East.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=803+W+2nd+St,+Cle+Elum,+WA+98922&hl=en&geocode=Fdot0AIdqGjK-Cmjw37tJhCaVDHx1a1INljI_Q&mra=ls&sll=47.204526,-120.947971&sspn=0.07289,0.132351&ie=UTF8&t=h&z=13");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Cle_Elum_East);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Cle_Elum_East);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 5: ///Cle Elum West
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Cle_Elum_West.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Cle_Elum_West.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=803+W+2nd+St,+Cle+Elum,+WA+98922&hl=en&geocode=Fdot0AIdqGjK-Cmjw37tJhCaVDHx1a1INljI_Q&mra=ls&sll=47.204526,-120.947971&sspn=0.07289,0.132351&ie=UTF8&t=h&z=13");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Cle_Elum_West);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Cle_Elum_West);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 6: ///Devils Backbone
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Devils_Backbone.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Devils_Backbone.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=47.860376,-120.658641&hl=en&geocode=FZhK2gIdL-XO-A&mra=ls&sll=47.8589,-120.674343&sspn=0.035993,0.066175&ie=UTF8&t=h&z=14");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Devils_Backbone);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Devils_Backbone);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 7: ///Devils Gulch Trails
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Devils_Gulch.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Devils_Gulch.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=47.433353,-120.51848&geocode=FYnG0wIdsAjR-A&hl=en&mra=ls&sll=47.433509,-120.517316&sspn=0.004536,0.008272&ie=UTF8&t=h&z=17");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Devils_Gulch);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Devils_Gulch);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 8: ///Evans Creek
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Evans_Creek.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Evans_Creek.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=46.943509,-121.973267&hl=en&geocode=FRVNzAId7dW6-A&mra=ls&sll=46.942293,-121.966524&sspn=0.030999,0.055189&ie=UTF8&t=h&z=14");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Evans_Creek);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Evans_Creek);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 9: ///Green Mountain State Forest
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Green_Mountain.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Green_Mountain.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=%2B47%C2%B0+36'+12.06%22,+-122%C2%B0+47'+1.56%22+(47.603350,+-122.783767)&geocode=CdzW0nTR6NKMFZZe1gId6Xeu-A&hl=en&mra=ls&sll=47.603219,-122.784351&sspn=0.003827,0.006899&ie=UTF8&t=h&z=17");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Green_Mountain);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Green_Mountain);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 10: ///Jones Creek
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Jones_Creek.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Jones_Creek.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=%2B45%C2%B0+39'+58.50%22,+-122%C2%B0+19'+0.30%22+(45.666250,+-122.316750)&hl=en&geocode=CfPujJ1Asny9FcrPuAIdMpi1-A&mra=ls&sll=45.667535,-122.321005&sspn=0.015565,0.009742&ie=UTF8&t=h&z=15");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Jones_Creek);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Jones_Creek);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 11: ///Little Pend Oreille
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Little_Pend_Oreille.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Little_Pend_Oreille.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=48.612002,-117.555213&hl=en&geocode=FaLC5QId8z_--A&mra=ls&sll=48.611647,-117.553968&sspn=0.007505,0.013797&ie=UTF8&t=h&z=16");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Little_Pend_Oreille);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Little_Pend_Oreille);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 12: ///Tahuya State Forest
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Tahuya_State_Forest.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Tahuya.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=47.471234,-122.913505&hl=en&geocode=FYJa1AIdH32s-A&mra=ls&sll=47.471212,-122.912673&sspn=0.001918,0.003449&ie=UTF8&ll=47.472344,-122.91182&spn=0.003836,0.006899&t=h&z=17");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Tahuya_State_Forest);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Tahuya_State_Forest);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 13: ///Walker Valley
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Walker_Valley.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Walker_Valley.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=n+48+23.089,+w+122+11.230&hl=en&geocode=FTFL4gIdYZK3-A&mra=ls&sll=48.386069,-122.188268&sspn=0.014792,0.009742&ie=UTF8&t=h&z=15");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Walker_Valley);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Walker_Valley);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		case 14: ///Sadie Creek
			Launch.mapTitle = mContext.getResources().getStringArray(R.array.map_array)[Id];
			Launch.mapName = "Sadie_Creek.mmp";
			Launch.mapUrl = ("https://trailmaps.example/washington-maps/Sadie_Creek.png?attredirects=0&d=1");
			Launch.mapLoc = ("http://maps.google.com/maps?f=d&source=s_d&saddr=&daddr=48.133845,-123.907306&hl=en&geocode=&mra=ls&sll=48.134662,-123.90471&sspn=0.00958,0.01929&ie=UTF8&t=h&z=16");
			Launch.mapDirections = mContext.getResources().getString(R.string.directions_Sadie_Creek);
			Launch.mapInfo = mContext.getResources().getString(R.string.info_Sadie_Creek);
			new DownloadMapTask().execute(Launch.mapUrl);
			break;
		}
    }

	/**
	 * Opens a GET request to urlString and returns the response body stream. It returns null for
	 * any status other than 200.
	 */
	static InputStream OpenHttpConnection(String urlString) throws IOException
	{
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		// Rejects any URL whose connection is not HTTP or HTTPS before a request is made.
		if (!(conn instanceof HttpURLConnection)) {
			throw new IOException("Not an HTTP connection");
		}
		try{
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			// Redirects are followed, so a link that answers with a redirect still ends on the
			// image itself.
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();
			// Only a 200 response gives a stream; any other status leaves in null, and the caller
			// then decodes nothing.
			if (response == HttpURLConnection.HTTP_OK) {
			in = httpConn.getInputStream();
			}
		} catch (Exception ex) {
			// Any failure while connecting or reading the status is thrown again as a new
			// IOException with this message.
			throw new IOException("Error connecting");
		}
	return in;
	}

	/**
	 * Loads the selected trail map as a Bitmap. onPreExecute runs on the UI thread, doInBackground
	 * runs off it and onPostExecute runs back on the UI thread. One instance serves one execute
	 * call.
	 */
	static class DownloadMapTask extends AsyncTask<String, Void, Bitmap>
	{
		Bitmap bitmap = null;
		InputStream in = null;
		ProgressDialog progressDialog;
		/**
		 * Both files are built when the task object is constructed, from PATH and the
		 * Launch.mapName value at that moment.
		 */
		File mapPath = new File(PATH);
		File mapfile = new File(PATH + "/" + Launch.mapName);
		ConnectivityManager cm;
		NetworkInfo nimobile;
		NetworkInfo niwifi;
		NetworkInfo niwimax;
		

		@Override
		protected void onPreExecute() {
			// Network state is read once here, before the background step, so doInBackground
			// decides using this snapshot.
			cm = (ConnectivityManager) newContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			nimobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			niwifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			niwimax = cm.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
			progressDialog = new ProgressDialog(newContext);
			progressDialog.setTitle(R.string.loadingTitle);
			progressDialog.setMessage(newContext.getResources().getString(R.string.loadingMessage));
			// The dialog cannot be dismissed by the user; it stays open until onPostExecute closes
			// it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(String... url)
		{
			// Creates the map directory and its parents if they are missing, so the file written
			// below has a place to go.
			mapPath.mkdirs();
			// A saved copy counts only if it exists and is not empty. Its decoded bitmap is the
			// result when no download succeeds.
			if (mapfile.exists() && mapfile.length() > 0){
				try {
					in = new FileInputStream(mapfile);
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			in = null;
			}
			// getNetworkInfo gives null for WiMAX on devices without it. This branch also counts a
			// WiMAX connection, and the else branch checks only mobile and Wi-Fi.
			if (niwimax != null){
				// When connected, a successful download replaces any bitmap decoded from the
				// file above and is saved over it.
				if ((nimobile != null && nimobile.isConnected())||niwifi.isConnected()||niwimax.isConnected()){
			
					// The download goes into its own variable, so a failed fetch leaves the bitmap
					// decoded from the saved file in place.
					Bitmap downloaded = null;
					try {
						in = OpenHttpConnection(url[0]);
						downloaded = BitmapFactory.decodeStream(in);
						if (in != null){
							in.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					// A decoded download becomes the result and is written over the saved file, so
					// later runs can show it without a connection.
					if (downloaded != null){
						bitmap = downloaded;
						try {
						FileOutputStream out = new FileOutputStream(mapfile);
						BufferedOutputStream bos = new BufferedOutputStream(out, 1);
						// PNG is lossless, so Android ignores the quality value of 90 for this
						// format.
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
						bos.flush();
						bos.close();
						} catch (Exception e){
							e.printStackTrace();
						}
					}
					
					in = null;
					
				}
			}else {
				// Same fetch and save steps as the WiMAX branch, but only mobile and Wi-Fi
				// connections are counted.
				if ((nimobile != null && nimobile.isConnected())||niwifi.isConnected()){

				
					Bitmap downloaded = null;
					try {
						in = OpenHttpConnection(url[0]);
						downloaded = BitmapFactory.decodeStream(in);
						if (in != null){
							in.close();
						}
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					if (downloaded != null){
						bitmap = downloaded;
						try {
						FileOutputStream out = new FileOutputStream(mapfile);
						BufferedOutputStream bos = new BufferedOutputStream(out, 1);
						bitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
						bos.flush();
						bos.close();
						} catch (Exception e){
							e.printStackTrace();
						}
					}
					
					in = null;
					
				}
			}
		// Null when neither the download nor the file saved before gave a map, with or without a
		// connection; onPostExecute then only closes the dialog.
		return bitmap;
		
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			// The dialog is closed first, whatever the outcome, so a failed load still returns
			// control to the user.
			progressDialog.dismiss();
			if (result != null){
				// The bitmap reaches the next screen through the static Launch.map field, not
				// through the intent.
				Launch.map = result;
				Intent mapScreen = new Intent();
				// The target is named by package and class string, so renaming the MapView class
				// means changing this string too.
				mapScreen.setClassName("com.Obsator.MotomApps.Washington.FREE", "com.Obsator.MotomApps.Washington.FREE.MapView");
				((Activity) newContext).startActivityForResult(mapScreen, PONTIFLEX_AD);//Launch map activity
				}
			
		}
    }
	
	/**
	 * Makes the map mode follow the checkbox's checked state, which the click has already toggled.
	 */
	private void SetSatellite(){
		mapView.setSatellite(satButton.isChecked());
	}
	
	/**
	 * On each tap it gives key-style haptic feedback, then applies the new checkbox state to the
	 * map.
	 */
	private View.OnClickListener satButtonListener = new View.OnClickListener(){
		public void onClick(View v){
			satButton.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
			SetSatellite();
		}
	};
	
	/**
	 * Runs when the map screen started with PONTIFLEX_AD returns, whatever its resultCode, and
	 * then opens the multi-offer ad activity.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PONTIFLEX_AD) {
			adManager.startMultiOfferActivity();
		}
	}
}
