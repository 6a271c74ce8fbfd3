/*
 * Exercises the place screens: the single-place popup, the cluster list of several places and the
 * place detail. The cluster test fills the application's shared m_POISelectList, which
 * DialogPOICluster reads. The other tests open screens by INDEX and check the name, address,
 * phone, icon and distance. They also check the save to DBAdapter, the map centring, the 1 km
 * search intent and the dial intent.
 */
package com.cynetix.smartsearch.view.street;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetix.arengine.data.ClustData;
import com.cynetix.arengine.data.SymbolData;
import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.view.ViewMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PoiScreensTest {

	/**
	 * Returns the resource id the ImageView's drawable was created from, so icons compare as
	 * drawable ids.
	 */
	static int icon(android.app.Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void popupShowsPoiAndOpensDetail() {
		// Wait.start runs first in each test here, before any place screen is built.
		Wait.start();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DialogPOIInfo.class).putExtra("VIEW_MODE", 0).putExtra("INDEX", 14);
		DialogPOIInfo popup = Robolectric.buildActivity(DialogPOIInfo.class, open).setup().get();
		assertEquals("Cira Centre Hotel", Wait.text(popup, R.id.Text_Name));
		assertEquals("2929 Arch St, Philadelphia", Wait.text(popup, R.id.Text_Content1));
		assertEquals("215-555-0141", Wait.text(popup, R.id.Text_Content2));
		assertEquals(R.drawable.icon_ar_04, icon(popup, R.id.Image_POI));
		// 503 m east and 699 m north of the demo position
		assertEquals("861m", Wait.text(popup, R.id.Text_Distance).trim());
		popup.findViewById(R.id.Image_POI).performClick();
		Intent detail = shadowOf(popup).getNextStartedActivity();
		assertEquals(ViewPOIInfo.class.getName(), detail.getComponent().getClassName());
		assertEquals(14, detail.getIntExtra("INDEX", 0));
		// Clicking the icon opens the detail with MYSHOW true and finishes the popup.
		assertTrue(detail.getBooleanExtra("MYSHOW", false));
		assertTrue(popup.isFinishing());

		DialogPOIInfo other = Robolectric.buildActivity(DialogPOIInfo.class, open).setup().get();
		other.findViewById(R.id.Btn_Close).performClick();
		assertTrue(other.isFinishing());
	}

	@Test
	public void clusterListsNearestFirstAndOpensRow() {
		Wait.start();
		Configs configs = (Configs) RuntimeEnvironment.getApplication();
		// The list is shared application state, so it is cleared before the three single-symbol
		// clusters are added.
		configs.m_POISelectList.clear();
		int[][] pois = { { 2, 506 }, { 1, 500 }, { 17, 380 } };
		for (int[] p : pois) {
			ClustData c = new ClustData();
			SymbolData s = new SymbolData();
			s.nID = p[0];
			s.nDistance = p[1];
			// Only place 17 gets resource 5, so only its row shows icon_ar_05.
			s.nResID = p[0] == 17 ? 5 : 0;
			s.strName = "poi " + p[0];
			c.addSymbolData(s);
			configs.m_POISelectList.add(c);
		}
		DialogPOICluster list = Robolectric.buildActivity(DialogPOICluster.class).setup().get();
		ListView lv = list.findViewById(R.id.List_POI);
		shadowOf(lv).populateItems();
		// The places were added with distances 506, 500 and 380 but are shown nearest first: 17
		// (380), 1 (500) and then 2 (506).
		assertEquals(3, lv.getChildCount());
		View first = lv.getChildAt(0);
		assertEquals("poi 17", ((TextView) first.findViewById(R.id.Text_Name)).getText().toString());
		assertEquals("380m", ((TextView) first.findViewById(R.id.Text_Distance)).getText().toString().trim());
		assertEquals(R.drawable.icon_ar_05, shadowOf(((ImageView) first.findViewById(R.id.Image_Logo)).getDrawable()).getCreatedFromResId());
		assertEquals("poi 2", ((TextView) lv.getChildAt(2).findViewById(R.id.Text_Name)).getText().toString());
		// The last row hides its divider line.
		assertEquals(View.GONE, lv.getChildAt(2).findViewById(R.id.Image_Line).getVisibility());

		shadowOf(lv).performItemClick(1);
		Intent row = shadowOf(list).getNextStartedActivity();
		assertEquals(DialogPOIInfo.class.getName(), row.getComponent().getClassName());
		// Row 1 is place 1, and the popup intent carries its nID as INDEX; the list finishes after
		// the click.
		assertEquals(1, row.getIntExtra("INDEX", 0));
		assertTrue(list.isFinishing());
	}

	@Test
	public void detailSavesMapsAndDials() {
		Wait.start();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewPOIInfo.class).putExtra("INDEX", 17).putExtra("MYSHOW", true);
		ViewPOIInfo detail = Robolectric.buildActivity(ViewPOIInfo.class, open).setup().get();
		assertEquals("Cinema 30th Street", Wait.text(detail, R.id.Text_Main_Title));
		assertEquals("Cinema 30th Street", Wait.text(detail, R.id.Text_Title));
		assertEquals("3025 Chestnut St, Philadelphia", Wait.text(detail, R.id.Text_Address));
		assertEquals("215-555-0151", Wait.text(detail, R.id.Text_Tel));
		assertEquals(R.drawable.icon_ar_05, icon(detail, R.id.Image_POI));

		detail.findViewById(R.id.Btn_MyList).performClick();
		assertEquals(detail.getString(R.string.saved), Wait.popupText());
		DBAdapter db = new DBAdapter(detail).open();
		Cursor saved = db.readMylistData(0);
		assertEquals(1, saved.getCount());
		assertEquals("Cinema 30th Street", saved.getString(saved.getColumnIndex("name")));
		// Type 0 selects place rows: data1 holds the icon resource (5) and data8 the index (17)
		// the detail was opened with.
		assertEquals("5", saved.getString(saved.getColumnIndex("data1")));
		assertEquals("17", saved.getString(saved.getColumnIndex("data8")));
		saved.close();
		db.close();

		detail.findViewById(R.id.Btn_Map).performClick();
		Intent map = shadowOf(detail).peekNextStartedActivity();
		assertEquals(17, map.getIntExtra("INDEX", 0));
		ViewMap one = com.cynetix.smartsearch.view.ViewMapTest.openMap(detail);
		assertEquals(java.util.List.of("Cinema 30th Street"), com.cynetix.smartsearch.view.ViewMapTest.titles(one));
		com.google.android.maps.MapView view = one.findViewById(R.id.MyMap);
		// The map must centre on the place: its coordinates project to the middle pixel of the map
		// view.
		android.graphics.Point centre = view.getProjection().toPixels(com.cynetix.smartsearch.common.Utils.getGeopoint(-75.194786, 39.960349), null);
		assertEquals(view.getWidth() / 2, centre.x);
		assertEquals(view.getHeight() / 2, centre.y);
		detail.findViewById(R.id.Btn_1Km).performClick();
		Intent km = shadowOf(detail).peekNextStartedActivity();
		// INDEX -1 marks a search around a point rather than a single place; CODE carries the
		// place's own code 5, with its position as integer coordinates.
		assertEquals(-1, km.getIntExtra("INDEX", 0));
		assertEquals(5, km.getIntExtra("CODE", 0));
		assertEquals(483363, km.getIntExtra("POSX", 0));
		assertEquals(4423374, km.getIntExtra("POSY", 0));
		// The AR theme is still restaurants (0); the map shows the POI's own code around it.
		assertEquals(java.util.List.of("Cinema 30th Street", "Schuylkill Arena", "Annenberg Playhouse"),
				com.cynetix.smartsearch.view.ViewMapTest.titles(com.cynetix.smartsearch.view.ViewMapTest.openMap(detail)));

		detail.findViewById(R.id.Btn_Tel).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dashes in 215-555-0151 are dropped from the tel: URI.
		assertEquals("tel:2155550151", dial.getDataString());

		ViewPOIInfo plain = Robolectric.buildActivity(ViewPOIInfo.class, new Intent(open).putExtra("MYSHOW", false)).setup().get();
		// With MYSHOW false the save button is hidden, and the screen still opens normally.
		assertEquals(View.GONE, plain.findViewById(R.id.Btn_MyList).getVisibility());
		assertFalse(plain.isFinishing());
	}
}
