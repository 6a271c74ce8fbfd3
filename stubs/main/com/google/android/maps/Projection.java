/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

import android.graphics.Point;

/**
 * Web Mercator between GeoPoints and view pixels: 256 * 2^zoom pixels around the world, with the
 * map's centre at the middle of the view.
 */
public class Projection {
	private final MapView m_MapView;

	Projection(MapView mapView) {
		m_MapView = mapView;
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, m_MapView.m_nZoom);
	}

	private double worldX(int lonE6) {
		return (lonE6 / 1E6 + 180) / 360 * worldSize();
	}

	private double worldY(int latE6) {
		double s = Math.sin(Math.toRadians(latE6 / 1E6));
		return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
	}

	public Point toPixels(GeoPoint in, Point out) {
		if (out == null)
			out = new Point();
		GeoPoint c = m_MapView.m_Center;
		out.x = (int) Math.round(worldX(in.getLongitudeE6()) - worldX(c.getLongitudeE6()) + m_MapView.getWidth() / 2);
		out.y = (int) Math.round(worldY(in.getLatitudeE6()) - worldY(c.getLatitudeE6()) + m_MapView.getHeight() / 2);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = m_MapView.m_Center;
		double wx = worldX(c.getLongitudeE6()) + x - m_MapView.getWidth() / 2;
		double wy = worldY(c.getLatitudeE6()) + y - m_MapView.getHeight() / 2;
		double lon = wx / worldSize() * 360 - 180;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}
}
