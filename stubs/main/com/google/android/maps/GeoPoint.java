/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

/** A position in micro-degrees. */
public class GeoPoint {
	private final int m_nLatitudeE6, m_nLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		m_nLatitudeE6 = latitudeE6;
		m_nLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return m_nLatitudeE6;
	}

	public int getLongitudeE6() {
		return m_nLongitudeE6;
	}
}
