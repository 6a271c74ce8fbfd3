/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each item's marker (its bounds taken relative to the item's point) and hands a tap on a
 * marker to onTap(index), the topmost marker first.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable m_DefaultMarker;
	private final List<Item> m_Items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		m_DefaultMarker = defaultMarker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		m_Items.clear();
		for (int i = 0; i < size(); i++)
			m_Items.add(createItem(i));
	}

	private Drawable marker(Item item) {
		Drawable d = item.getMarker(0);
		return d != null ? d : m_DefaultMarker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		Point p = new Point();
		for (Item item : m_Items) {
			Drawable d = marker(item);
			if (d == null)
				continue;
			mapView.getProjection().toPixels(item.getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			d.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint tap, MapView mapView) {
		Point t = mapView.getProjection().toPixels(tap, null);
		Point p = new Point();
		for (int i = m_Items.size() - 1; i >= 0; i--) {
			Drawable d = marker(m_Items.get(i));
			if (d == null)
				continue;
			mapView.getProjection().toPixels(m_Items.get(i).getPoint(), p);
			Rect r = new Rect(d.getBounds());
			r.offset(p.x, p.y);
			if (r.contains(t.x, t.y))
				return onTap(i);
		}
		return false;
	}

	protected boolean onTap(int index) {
		return false;
	}
}
