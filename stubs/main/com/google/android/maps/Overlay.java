/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
