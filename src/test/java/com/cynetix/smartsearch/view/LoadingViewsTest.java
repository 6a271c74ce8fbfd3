/*
 * Checks the two loading cover screens, which are driven by broadcasts: back presses get false
 * from onKeyDown and leave the screen open, and BROARDCAST_LOADING finishes it.
 * ViewLoadingProgress also takes a title and maximum from BROARDCAST_PROGRESS_INIT and a current
 * value from BROARDCAST_PROGRESS. Broadcasts are delivered through the main looper, which
 * Wait.until idles, so each check waits for its condition before asserting.
 */
package com.cynetix.smartsearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.common.Defines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingViewsTest {
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void loadingCoverIgnoresBackAndClosesOnBroadcast() {
		ViewLoading v = Robolectric.buildActivity(ViewLoading.class).setup().get();
		// Back returns false, and the next line shows the screen stays open.
		assertFalse(v.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(v.isFinishing());
		v.sendBroadcast(new Intent(Defines.BROARDCAST_LOADING));
		Wait.until(v::isFinishing);
	}

	@Test
	public void progressCoverCountsAfterInit() {
		ViewLoadingProgress v = Robolectric.buildActivity(ViewLoadingProgress.class).setup().get();
		TextView text = v.findViewById(R.id.Text_Loading);
		ProgressBar bar = v.findViewById(R.id.progress_Loading);
		v.sendBroadcast(new Intent(Defines.BROARDCAST_PROGRESS_INIT).putExtra("TITLE", "POI").putExtra("MAX", 10));
		// The maximum is set only once the broadcast is delivered, so the test waits on it before
		// reading the title.
		Wait.until(() -> bar.getMax() == 10);
		assertEquals("POI", text.getText().toString());
		v.sendBroadcast(new Intent(Defines.BROARDCAST_PROGRESS).putExtra("VAL", 3));
		Wait.until(() -> bar.getProgress() == 3);
		// After an init with MAX 10, VAL 3 moves the bar and writes the title with a count, here
		// POI Loading... 3/10.
		assertEquals("POI Loading... 3/10", text.getText().toString());

		// A second init replaces both the title and the maximum.
		v.sendBroadcast(new Intent(Defines.BROARDCAST_PROGRESS_INIT).putExtra("TITLE", "one").putExtra("MAX", 1));
		v.sendBroadcast(new Intent(Defines.BROARDCAST_PROGRESS).putExtra("VAL", 1));
		Wait.until(() -> bar.getProgress() == 1);
		// When the value reaches the maximum, 1 of 1, the text shows only the title, with no
		// Loading count.
		assertEquals("one", text.getText().toString());
		assertFalse(v.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
		v.sendBroadcast(new Intent(Defines.BROARDCAST_LOADING));
		// The progress cover closes on the same broadcast as ViewLoading.
		Wait.until(v::isFinishing);
		assertTrue(v.isFinishing());
	}
}
