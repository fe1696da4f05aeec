/*
 * End-to-end tests of picking a trail area. Each test taps a marker, lets HelloMapView's download
 * task run against the local TrailMapServer, and checks what was saved under HelloMapView.PATH,
 * what Launch holds and whether MapView was started for a result. Network state is faked through
 * Robolectric's ConnectivityManager shadow. The tests expect the saved .mmp file to open when the
 * device is offline, when the server lacks the map or when the server cannot be reached.
 */
package com.Obsator.MotomApps.Washington.FREE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import example.trailmaps.TrailMapServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** A tap on a trail area's marker downloads its map, saves it and opens it. */
@RunWith(RobolectricTestRunner.class)
public class PickTrailAreaTest {
	/**
	 * TemporaryFolder gives every test fresh folders and deletes them afterwards.
	 */
	@Rule public TemporaryFolder folder = new TemporaryFolder();
	private File served;
	private HelloMapView screen;

	@Before
	public void setUp() throws Exception {
		// Set before the screen launches, so each test starts with an empty save folder of its
		// own.
		HelloMapView.PATH = folder.newFolder("sdcard").getPath();
		served = folder.newFolder("served");
		screen = (HelloMapView) Start.launch();
	}

	/** Taps marker id as a user would, then lets the download and its onPostExecute finish. */
	private void tap(int id) throws Exception {
		((HelloItemizedOverlay) screen.mapView.getOverlays().get(0)).onTap(id);
		// The download runs as an AsyncTask on SERIAL_EXECUTOR, so an empty task queued behind it
		// finishes only after the download does. This holds only if the download was queued there,
		// as AsyncTask.execute does. get fails after 30 seconds.
		FutureTask<Void> afterDownload = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(afterDownload);
		afterDownload.get(30, TimeUnit.SECONDS);
		// onPostExecute is posted to the main looper, which Robolectric's paused looper runs only
		// when idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void writeMap(File file, int color) throws IOException {
		// A 40 by 30 bitmap of one colour, so pixel (0,0) tells which file was decoded.
		Bitmap map = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		map.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			map.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void assertMapOpened(int color) {
		ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(MapView.class.getName(), next.intent.getComponent().getClassName());
		// resolveActivity finds the activity only if the manifest declares MapView, which a device
		// needs in order to start it.
		assertNotNull(screen.getPackageManager().resolveActivity(next.intent, 0));
		assertEquals(1, next.requestCode); // PONTIFLEX_AD
		assertEquals(color, Launch.map.getPixel(0, 0));
	}

	private void assertNothingOpened() {
		// getLatestDialog must not be null, so this expects a dialog that was shown and then
		// closed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void onlineTheMapIsDownloadedSavedAndOpened() throws Exception {
		// The server answers by the last path segment, so marker 1 must fetch Blue_Lake.png and
		// save it as Blue_Lake_Trails.mmp.
		writeMap(new File(served, "Blue_Lake.png"), Color.GREEN);
		try (TrailMapServer server = new TrailMapServer(served)) {
			// The server is closed when the block ends, after tap has waited for the download.
			tap(1);
		}
		try (FileInputStream saved = new FileInputStream(new File(HelloMapView.PATH, "Blue_Lake_Trails.mmp"))) {
			assertEquals(Color.GREEN, BitmapFactory.decodeStream(saved).getPixel(0, 0));
		}
		Resources res = screen.getResources();
		assertEquals(res.getStringArray(R.array.map_array)[1], Launch.mapTitle);
		assertEquals(res.getString(R.string.info_Blue_Lake_Trails), Launch.mapInfo);
		assertEquals(res.getString(R.string.directions_Blue_Lake_Trails), Launch.mapDirections);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertMapOpened(Color.GREEN);
	}

	@Test
	public void aDeviceWithoutAMobileRadioDownloadsOverWifi() throws Exception {
		ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
		// Only Wi-Fi is registered, so getNetworkInfo(TYPE_MOBILE) gives null here and the app
		// must still download.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		writeMap(new File(served, "Blue_Lake.png"), Color.GREEN);
		try (TrailMapServer server = new TrailMapServer(served)) {
			tap(1);
		}
		assertMapOpened(Color.GREEN);
	}

	@Test
	public void offlineOnlyTheSavedMapOpens() throws Exception {
		ConnectivityManager cm = screen.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// The server has the file, so nothing opening on the first tap shows that the app checks
		// connectivity before it downloads.
		writeMap(new File(served, "Ahtanum.png"), Color.GREEN);
		try (TrailMapServer server = new TrailMapServer(served)) {
			tap(0);
			assertNothingOpened();
			// Blue differs from the served green, so the second tap must open the saved file.
			writeMap(new File(HelloMapView.PATH, "Ahtanum_State_Forest.mmp"), Color.BLUE);
			tap(0);
		}
		assertMapOpened(Color.BLUE);
	}

	@Test
	public void aMapTheServerLacksOpensOnlyTheSavedOne() throws Exception {
		File saved = new File(HelloMapView.PATH, "Bradley_Trail.mmp");
		// The served folder is empty, so the server answers 404.
		try (TrailMapServer server = new TrailMapServer(served)) {
			tap(2);
			assertNothingOpened();
			writeMap(saved, Color.BLUE);
			tap(2);
		}
		assertMapOpened(Color.BLUE);
		// The saved file must still be blue, so the 404 overwrote nothing.
		try (FileInputStream in = new FileInputStream(saved)) {
			assertEquals(Color.BLUE, BitmapFactory.decodeStream(in).getPixel(0, 0));
		}
	}

	@Test
	public void unreachableServerOpensTheSavedMap() throws Exception {
		// No TrailMapServer runs, so the connection fails.
		writeMap(new File(HelloMapView.PATH, "Sadie_Creek.mmp"), Color.BLUE);
		tap(14);
		assertMapOpened(Color.BLUE);
	}

	@Test
	public void anIdOutsideTheAreasDoesNothing() {
		// Index 15 is one past the last area, so not even a dialog may appear.
		HelloMapView.mapSelected(15, screen);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void openHttpConnectionRules() throws Exception {
		// A file URI opens a connection that is not HTTP, and OpenHttpConnection rejects it with
		// this message.
		IOException notHttp = assertThrows(IOException.class,
				() -> HelloMapView.OpenHttpConnection(folder.getRoot().toURI().toString()));
		assertEquals("Not an HTTP connection", notHttp.getMessage());
		try (TrailMapServer server = new TrailMapServer(served)) {
			// The server answers 404 for a missing file, and OpenHttpConnection then returns null
			// rather than throwing.
			assertNull(HelloMapView.OpenHttpConnection("https://trailmaps.example/washington-maps/None.png"));
		}
	}
}
