package com.cynetix.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartSearchARTest {
	@Test
	public void opensAndLoadsThemePois() {
		SmartSearchMenu menu = Wait.next(Wait.start());
		menu.findViewById(R.id.Btn_AR).performClick();
		SmartSearchAR ar = Wait.next(menu);
		TextView count = ar.findViewById(R.id.Text_Count);
		Wait.until(() -> count.getText().toString().startsWith("Result"));
		assertEquals("Result :4", count.getText().toString());
	}
}
