/*
 * Drives the main menu screen under Robolectric: each test launches SmartSearch with Wait.start,
 * follows the screen it starts with Wait.next, then acts on the menu through clicks, back-key
 * events and results fed back to it. The first test checks that each menu button starts its own
 * screen and that a MAIN_MODE result from a child screen is forwarded. The second checks the
 * back-key exit dialog and how a confirmed exit travels back to SmartSearch as a result.
 */
package com.cynetix.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.cynetix.smartsearch.view.mylist.ViewMyList2;
import com.cynetix.smartsearch.view.qrcode.ViewQRCodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SmartSearchMenuTest {
	@Test
	public void buttonsOpenTheirScreens() {
		SmartSearchMenu menu = Wait.next(Wait.start());
		// The two arrays are parallel, so index i pairs a button id with the activity class its
		// click must start; the loop bound of 3 matches their length.
		int[] buttons = { R.id.Btn_AR, R.id.Btn_MyList, R.id.Btn_QRCode };
		Class<?>[] screens = { SmartSearchAR.class, ViewMyList2.class, ViewQRCodeInfo.class };
		for (int i = 0; i < 3; i++) {
			menu.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns from the queue, so each pass
			// checks only the intent its own click started.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// An exit request from the opened screen is passed on up.
		shadowOf(menu).receiveResult(new Intent(menu, ViewQRCodeInfo.class), Activity.RESULT_OK, new Intent().putExtra("MAIN_MODE", 7));
		// Receiving that result makes the menu finish and copy MAIN_MODE 7 into its own result
		// intent.
		assertTrue(menu.isFinishing());
		assertEquals(7, shadowOf(menu).getResultIntent().getIntExtra("MAIN_MODE", 0));
	}

	@Test
	public void backAsksToExitAndYesFinishesTheApp() {
		SmartSearch app = Wait.start();
		SmartSearchMenu menu = Wait.next(app);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button only dismisses the dialog; Wait.until idles the main looper so the
		// dismissal is processed before isFinishing is checked.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> !dialog.isShowing());
		assertFalse(menu.isFinishing());

		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Wait.until keeps idling the main looper until the menu reports finishing, failing after
		// 20 s.
		Wait.until(menu::isFinishing);
		Intent result = shadowOf(menu).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
		assertEquals(7, result.getIntExtra("MAIN_MODE", 0));
		// Feeding the menu's result back to SmartSearch, matched to the intent it started for
		// result, shows the exit carrying through to the app as well.
		shadowOf(app).receiveResult(shadowOf(app).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
		assertTrue(app.isFinishing());
	}
}
