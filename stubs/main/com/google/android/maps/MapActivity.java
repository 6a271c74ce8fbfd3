/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
