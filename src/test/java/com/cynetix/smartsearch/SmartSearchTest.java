/*
 * Launches SmartSearch, checks that its loading text is shown at once, waits until it starts
 * SmartSearchMenu for a result, and then reads the POI row count through DBAdapter to confirm the
 * start-up fill took place.
 */
package com.cynetix.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.cynetix.smartsearch.data.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SmartSearchTest {
	@Test
	public void startFillsPoiTableAndOpensMenu() {
		ActivityController<SmartSearch> c = Robolectric.buildActivity(SmartSearch.class).setup();
		SmartSearch app = c.get();
		ShadowActivity shadow = shadowOf(app);
		assertTrue(((TextView) app.findViewById(R.id.Text_loading)).getText().length() > 0);
		// The menu intent is queued asynchronously, so the test idles the main looper until one
		// appears.
		Wait.until(() -> shadow.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
		assertEquals(SmartSearchMenu.class.getName(), started.intent.getComponent().getClassName());
		DBAdapter db = new DBAdapter(app).open();
		Cursor cursor = db.getPOICount();
		// 19 is the row count the test expects start-up to leave in the POI table.
		assertEquals(19, cursor.getInt(0));
		cursor.close();
		db.close();
	}
}
