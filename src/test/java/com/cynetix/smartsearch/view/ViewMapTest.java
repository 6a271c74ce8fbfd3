/*
 * Checks ViewMap as reached from the AR screen: the test goes menu, then SmartSearchAR, then the
 * map, and inspects the map's ItemizedOverlay markers, the range circles and labels drawn on a
 * recording Canvas, and which screen a tapped marker opens. The static helpers read private state
 * through ReflectionHelpers: openMap waits on the m_POILoadTask field, and items rebuilds the
 * overlay items by calling createItem for each index. titles and pixelsOf are built on items, and
 * tap sends a single touch event.
 */
package com.cynetix.smartsearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.SmartSearchAR;
import com.cynetix.smartsearch.SmartSearchMenu;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.view.street.DialogPOICluster;
import com.cynetix.smartsearch.view.street.DialogPOIInfo;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stub.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class ViewMapTest {
	@Before
	public void standIn() throws Exception {
		WebStandIn.start();
	}

	/** Follows the screen that from started to ViewMap and waits for its load task. */
	public static ViewMap openMap(android.app.Activity from) {
		// Wait.next takes the next started intent whatever it is, so this must be called right
		// after from has started ViewMap.
		ViewMap map = Wait.next(from);
		// The load task runs in the background, and the markers are only in place once it reports
		// FINISHED.
		Wait.until(() -> ((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(map, "m_POILoadTask")).getStatus() == AsyncTask.Status.FINISHED);
		return map;
	}

	@SuppressWarnings("unchecked")
	static ItemizedOverlay<OverlayItem> markers(ViewMap map) {
		// Returns the first ItemizedOverlay in overlay order, or null when the map has none yet.
		for (Overlay o : ((MapView) map.findViewById(R.id.MyMap)).getOverlays())
			if (o instanceof ItemizedOverlay)
				return (ItemizedOverlay<OverlayItem>) o;
		return null;
	}

	static List<OverlayItem> items(ViewMap map) {
		List<OverlayItem> out = new ArrayList<OverlayItem>();
		ItemizedOverlay<OverlayItem> m = markers(map);
		// The null check in the loop condition makes a map without markers give an empty list.
		for (int i = 0; m != null && i < m.size(); i++)
			out.add(ReflectionHelpers.callInstanceMethod(m, "createItem", ReflectionHelpers.ClassParameter.from(int.class, i)));
		return out;
	}

	public static List<String> titles(ViewMap map) {
		List<String> out = new ArrayList<String>();
		for (OverlayItem item : items(map))
			out.add(item.getTitle());
		return out;
	}

	static void tap(MapView view, Point p) {
		// Only an ACTION_UP event is sent, at the given pixel position, with equal down and event
		// times.
		view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	static Point pixelsOf(ViewMap map, String title) {
		MapView view = map.findViewById(R.id.MyMap);
		for (OverlayItem item : items(map))
			if (item.getTitle().equals(title))
				return view.getProjection().toPixels(item.getPoint(), null);
		// A title not among the markers fails the test, with the title as the message.
		throw new AssertionError(title);
	}

	@Test
	public void arMapButtonShowsThemePoisRangeCirclesAndOpensTappedPoi() throws Exception {
		SmartSearchMenu menu = Wait.next(Wait.start());
		menu.findViewById(R.id.Btn_AR).performClick();
		SmartSearchAR ar = Wait.next(menu);
		ar.findViewById(R.id.Btn_Setup).performClick();
		Intent sent = shadowOf(ar).peekNextStartedActivity();
		// The setup button passes INDEX -1 and POSX 483012 to the map; peek leaves the intent
		// queued for openMap to follow.
		assertEquals(-1, sent.getIntExtra("INDEX", 0));
		assertEquals(483012, sent.getIntExtra("POSX", 0));
		ViewMap map = openMap(ar);
		assertEquals(List.of("Market Street Diner", "Market Street Grill", "Powelton Grill", "Spring Garden Bistro"), titles(map));

		MapView view = map.findViewById(R.id.MyMap);
		List<Float> radii = new ArrayList<Float>();
		List<String> labels = new ArrayList<String>();
		// The Canvas subclass records circle radii and text instead of drawing them, so the test
		// sees what the map's overlays paint.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				radii.add(radius);
			}

			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}
		};
		view.draw(canvas);
		// Two range circles are expected, the 200-pixel one first, then the 100-pixel one.
		assertEquals(List.of(200f, 100f), radii);
		// 200 and 100 pixels at zoom 15 near latitude 40 are about 732 m and 366 m.
		assertEquals(2, labels.size());
		// The labels are matched loosely, as 73x m and 36x m, because the metre values depend on
		// the projection.
		assertTrue(labels.get(0), labels.get(0).matches("73\\dm"));
		assertTrue(labels.get(1), labels.get(1).matches("36\\dm"));

		// Tapping this marker opens DialogPOICluster with two POIs in the Configs selection list.
		tap(view, pixelsOf(map, "Market Street Grill"));
		assertEquals(DialogPOICluster.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, ((Configs) map.getApplicationContext()).m_POISelectList.size());
		tap(view, pixelsOf(map, "Powelton Grill"));
		Intent info = shadowOf(map).getNextStartedActivity();
		assertEquals(DialogPOIInfo.class.getName(), info.getComponent().getClassName());
		// A marker for one POI opens DialogPOIInfo with that POI's index, here 3.
		assertEquals(3, info.getIntExtra("INDEX", 0));

		// A reload builds its markers off the UI thread; the map shows the old ones until it is done.
		ItemizedOverlay<OverlayItem> shown = markers(map);
		// InitMapOverlay starts a new load; get() waits only for the background part, so the new
		// overlay has not been installed when it returns.
		map.InitMapOverlay();
		((AsyncTask<?, ?, ?>) ReflectionHelpers.getField(map, "m_POILoadTask")).get();
		assertSame(shown, markers(map));
		// Idling the main looper then runs the step that installs the new overlay, after which the
		// same four markers are back.
		Wait.until(() -> markers(map) != shown);
		assertEquals(4, titles(map).size());
	}
}
