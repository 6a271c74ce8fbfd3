/*
 * Stand-in for the Google Maps add-on (com.google.android.maps), which no registry serves: a plain
 * renderer with only the members SmartSearch calls. See README, "Stand-ins".
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its overlays and draws them in order over a plain background; a tap goes to the overlays
 * from the top one down until one takes it.
 */
public class MapView extends View {
	int m_nZoom = 15;
	GeoPoint m_Center = new GeoPoint(0, 0);
	private final List<Overlay> m_Overlays = new ArrayList<Overlay>();
	private final MapController m_Controller = new MapController(this);
	private final Projection m_Projection = new Projection(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return m_Controller;
	}

	public List<Overlay> getOverlays() {
		return m_Overlays;
	}

	public Projection getProjection() {
		return m_Projection;
	}

	public void setSatellite(boolean on) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 228, 216));
		for (Overlay overlay : new ArrayList<Overlay>(m_Overlays))
			overlay.draw(canvas, this, false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		GeoPoint p = m_Projection.fromPixels((int) event.getX(), (int) event.getY());
		for (int i = m_Overlays.size() - 1; i >= 0; i--)
			if (m_Overlays.get(i).onTap(p, this))
				return true;
		return true;
	}
}
