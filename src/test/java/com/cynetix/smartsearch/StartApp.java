/*
 * Instead of naming the start screen, the test resolves a MAIN/LAUNCHER intent against the package
 * manager and builds whichever activity answers it. It then hands over to Wait.next, which builds
 * the screen that activity starts for result. The helper print walks the menu's view tree depth
 * first to list its texts, and the decor view is drawn into a bitmap. NATIVE graphics mode makes
 * Robolectric draw real pixels into that bitmap.
 */
package com.cynetix.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stub.RecognitionStandIn;
import stub.WebStandIn;

/**
 * The start (README): launches the app through its LAUNCHER activity, lets the init task finish,
 * opens the main menu it starts, prints what the menu shows and writes target/main_menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Both are created before the activity is built, so they exist by the time start-up code
		// runs.
		WebStandIn.start();
		new RecognitionStandIn(com.cynetix.smartsearch.common.Defines.SERVER_PORT);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
		// Exactly one activity must answer the launcher intent; otherwise taking found.get(0)
		// below would be an arbitrary choice.
		assertEquals(1, found.size());
		launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
		Activity app = Robolectric.buildActivity(cls, launch).setup().get();
		System.out.println("Loading screen: " + ((TextView) app.findViewById(R.id.Text_loading)).getText());
		// Waits until the app has queued the menu for result; Wait.next then takes that intent
		// from the queue and builds the screen.
		Wait.until(() -> shadowOf(app).peekNextStartedActivityForResult() != null);
		Activity menu = Wait.next(app);

		System.out.println("Main menu (" + menu.getClass().getSimpleName() + ") shows:");
		print(menu.getWindow().getDecorView());
		View root = menu.getWindow().getDecorView();
		// setup has already laid out the decor view; a zero width or height here would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist or the
		// FileOutputStream fails.
		File png = new File("target/main_menu.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	/**
	 * An invisible view is skipped together with its whole subtree; any TextView, including
	 * subclasses such as buttons, prints its text, and a ViewGroup recurses over its children in
	 * order.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
