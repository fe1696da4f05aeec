/*
 * Keeps the trail-area markers in a list that the map overlay reads by index. addOverlay appends
 * an item and repopulates; createItem and size expose the list to the overlay. A tap hands the
 * tapped index and the context given at construction to HelloMapView.mapSelected.
 */
package com.Obsator.MotomApps.Washington.FREE;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The trail-area markers. A tap on one picks that area's trail map.
 */
public class HelloItemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;

	public HelloItemizedOverlay(Drawable defaultMarker, Context context) {
		super(boundCenterBottom(defaultMarker));
		mContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate() must run after every add, because the overlay takes its items only then;
		// getItem does not see an item added after the last call.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		// The index is the order of addOverlay calls, so mapSelected must number the areas in that
		// same order.
		HelloMapView.mapSelected(index, mContext);
		return true;
	}
}
