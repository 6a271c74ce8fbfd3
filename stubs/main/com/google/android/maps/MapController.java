/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

/** Sets the zoom level and the centre of its MapView. */
public class MapController {
	private final MapView m_MapView;

	MapController(MapView mapView) {
		m_MapView = mapView;
	}

	public int setZoom(int zoomLevel) {
		m_MapView.m_nZoom = Math.max(1, Math.min(21, zoomLevel));
		m_MapView.invalidate();
		return m_MapView.m_nZoom;
	}

	public void animateTo(GeoPoint point) {
		m_MapView.m_Center = point;
		m_MapView.invalidate();
	}
}
