/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

import android.graphics.drawable.Drawable;

public class OverlayItem {
	private final GeoPoint m_Point;
	private final String m_strTitle, m_strSnippet;
	private Drawable m_Marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		m_Point = point;
		m_strTitle = title;
		m_strSnippet = snippet;
	}

	public GeoPoint getPoint() {
		return m_Point;
	}

	public String getTitle() {
		return m_strTitle;
	}

	public void setMarker(Drawable marker) {
		m_Marker = marker;
	}

	public Drawable getMarker(int stateBitset) {
		return m_Marker;
	}
}
