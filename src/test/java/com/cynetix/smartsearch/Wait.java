package com.cynetix.smartsearch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Test helpers: run the main looper until a condition holds; start the app; follow a started screen. */
public final class Wait {
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("condition not reached in 20 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The text a screen's TextView shows. */
	public static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks button and returns the URL of the ViewWeb page it opens. */
	public static String clickForUrl(Activity a, android.view.View button) {
		button.performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		org.junit.Assert.assertEquals(com.cynetix.smartsearch.view.ViewWeb.class.getName(), web.getComponent().getClassName());
		return web.getStringExtra("URL");
	}

	/** The text of the message popup (retry message or saved notice) a screen shows last, if showing. */
	public static String popupText() {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() || d.findViewById(R.id.Btn_01) == null ? null : ((android.widget.TextView) d.findViewById(R.id.Text_Message)).getText().toString();
	}

	/** Presses the first button of the popup shown last. */
	public static void pressPopupButton() {
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.Btn_01).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches SmartSearch and returns it once its init task has started the menu. */
	public static SmartSearch start() {
		// Screens started earlier in the test would otherwise pass for the menu before it starts.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		SmartSearch app = Robolectric.buildActivity(SmartSearch.class).setup().get();
		until(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		return app;
	}

	/** Builds and shows the next screen that from started, as the platform would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
