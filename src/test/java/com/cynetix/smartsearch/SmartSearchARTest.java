package com.cynetix.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.cynetix.arengine.AREngine;
import com.cynetix.arengine.data.SymbolData;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.view.ViewMap;
import com.cynetix.smartsearch.view.street.DialogPOICluster;
import com.cynetix.smartsearch.view.street.DialogPOIInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import stub.RecognitionStandIn;

@RunWith(RobolectricTestRunner.class)
public class SmartSearchARTest {
	/**
	 * Kept so close can destroy the AR activity after each test.
	 */
	private ActivityController<SmartSearchAR> m_Ar;
	/**
	 * Everything bound to the recognition port during a test; closed in close so the next test can
	 * bind the same port.
	 */
	private final List<AutoCloseable> m_Servers = new ArrayList<AutoCloseable>();

	@After
	public void close() throws Exception {
		if (m_Ar != null)
			m_Ar.destroy();
		for (AutoCloseable s : m_Servers)
			s.close();
	}

	/** Starts the app, adds an orientation sensor and opens the AR screen from the menu. */
	private SmartSearchAR openAr() {
		SmartSearchMenu menu = Wait.next(Wait.start());
		SensorManager sm = (SensorManager) menu.getSystemService(Context.SENSOR_SERVICE);
		// Added before the click so the sensor already exists when the AR screen is built below.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		menu.findViewById(R.id.Btn_AR).performClick();
		// Built from the intent the menu started, through a controller this test keeps so close
		// can destroy it.
		m_Ar = Robolectric.buildActivity(SmartSearchAR.class, shadowOf(menu).getNextStartedActivity()).setup();
		SmartSearchAR ar = m_Ar.get();
		Wait.until(() -> Wait.text(ar, R.id.Text_Count).startsWith("Result"));
		return ar;
	}

	private static void orientation(SmartSearchAR ar, float azimuth) {
		SensorManager sm = (SensorManager) ar.getSystemService(Context.SENSOR_SERVICE);
		Sensor s = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		// values[0] is the azimuth in degrees; pitch and roll stay 0.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(s).setValues(new float[] { azimuth, 0, 0 }).build());
	}

	@Test
	public void loadsThemePoisSwitchesThemeAndOpensMap() {
		SmartSearchAR ar = openAr();
		assertEquals("Result :4", Wait.text(ar, R.id.Text_Count));
		Configs configs = (Configs) ar.getApplicationContext();
		AREngine engine = ReflectionHelpers.getField(ar, "m_AREngine");
		assertEquals(4, engine.GetDataCount());

		android.view.ViewGroup themes = ar.findViewById(R.id.Layout_Menu_Theme).findViewById(R.id.Layout_Theme_Item);
		assertEquals(6, themes.getChildCount());
		// The sixth theme button selects category 5, broadcasts a theme change and reloads; that
		// theme holds 3 POIs.
		themes.getChildAt(5).findViewById(R.id.Btn_Theme_Item).performClick();
		assertEquals(5, configs.GetCategoryMode());
		List<Intent> sent = shadowOf(ar.getApplication()).getBroadcastIntents();
		assertEquals(Defines.BROARDCAST_THEMESET, sent.get(sent.size() - 1).getAction());
		// The count is shown after the load has clustered, so it is waited for first.
		Wait.until(() -> Wait.text(ar, R.id.Text_Count).equals("Result :3"));
		assertEquals(3, engine.GetDataCount());

		ar.findViewById(R.id.Btn_Setup).performClick();
		// The setup button opens the map with the current category as CODE and the demo grid Y as
		// POSY.
		Intent map = shadowOf(ar).getNextStartedActivity();
		assertEquals(ViewMap.class.getName(), map.getComponent().getClassName());
		assertEquals(5, map.getIntExtra("CODE", 0));
		assertEquals(Defines.DEMO_B_KATEC_Y, map.getIntExtra("POSY", 0));
	}

	/** Gives the engine's SurfaceView a holder over a bitmap and waits until entry has been drawn. */
	private static Rect drawnRect(AREngine engine, int entry) {
		// The width falls back to 480 when the engine view has not been laid out; the height comes
		// from the engine's own screen height field.
		Bitmap bitmap = Bitmap.createBitmap(engine.getWidth() > 0 ? engine.getWidth() : 480, ReflectionHelpers.<Integer>getField(engine, "m_nScrHeight"),
				Bitmap.Config.ARGB_8888);
		// Every lockCanvas returns a new Canvas over the same bitmap, so the engine's drawing
		// lands there.
		SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas(Rect dirty) {
				return new Canvas(bitmap);
			}
		};
		ReflectionHelpers.setField(engine, "m_holder", holder);
		Wait.until(() -> {
			Rect[] rects = ReflectionHelpers.getField(engine, "m_Rect");
			// An entry counts as drawn once its rect's left is no longer 9999 and the rect is not
			// empty.
			return rects != null && rects.length > entry && rects[entry].left != 9999 && !rects[entry].isEmpty();
		});
		// Copied because the engine keeps rewriting m_Rect while it draws.
		return new Rect(((Rect[]) ReflectionHelpers.getField(engine, "m_Rect"))[entry]);
	}

	private static void touch(SmartSearchAR ar, int x, int y) {
		// Only ACTION_DOWN is sent, straight to the activity's onTouchEvent; no UP follows.
		ar.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void tapOnOneSymbolOpensItsPoi() {
		SmartSearchAR ar = openAr();
		// Powelton Grill lies at engine angle 128; turned there, it is the only theme-0 POI in view.
		orientation(ar, 128);
		AREngine engine = ReflectionHelpers.getField(ar, "m_AREngine");
		int entry = -1;
		// Engine entries follow the cluster's order, not the POI id, so the entry holding id 3 is
		// searched for.
		for (int i = 0; i < engine.GetDataCount(); i++)
			if (engine.m_data.m_cluster.getDataSymbol(i).nID == 3)
				entry = i;
		Rect r = drawnRect(engine, entry);
		touch(ar, r.centerX(), r.centerY());
		Intent info = shadowOf(ar).getNextStartedActivity();
		assertEquals(DialogPOIInfo.class.getName(), info.getComponent().getClassName());
		// INDEX carries the POI id, 3, not the entry's position.
		assertEquals(3, info.getIntExtra("INDEX", 0));
	}

	@Test
	public void tapWhereSymbolsOverlapOpensCluster() {
		SmartSearchAR ar = openAr();
		// Market Street Diner and Grill stand 18 m apart at engine angle 53.
		orientation(ar, 53);
		AREngine engine = ReflectionHelpers.getField(ar, "m_AREngine");
		Rect r = drawnRect(engine, 0);
		Rect s = drawnRect(engine, 1);
		assertTrue(Rect.intersects(r, s));
		// The centre of the overlap lies inside both symbols, so the tap hits two at once.
		r.intersect(s);
		touch(ar, r.centerX(), r.centerY());
		assertEquals(DialogPOICluster.class.getName(), shadowOf(ar).getNextStartedActivity().getComponent().getClassName());
		List<Integer> ids = new ArrayList<Integer>();
		for (com.cynetix.arengine.data.ClustData c : ((Configs) ar.getApplicationContext()).m_POISelectList)
			ids.add(c.m_Symbol.nID);
		assertEquals(List.of(1, 2), ids);
	}

	/** Starts the camera preview as the surface callbacks would and returns the opened camera. */
	private static Camera camera(SmartSearchAR ar) {
		// Each registered callback gets surfaceCreated and then surfaceChanged at 320x240, which
		// starts the preview.
		for (SurfaceHolder.Callback cb : shadowOf(ar.m_CamView).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(ar.m_CamView.getHolder());
			cb.surfaceChanged(ar.m_CamView.getHolder(), PixelFormat.RGBX_8888, 320, 240);
		}
		return ReflectionHelpers.getField(ar.m_CamView, "m_Camera");
	}

	/** A 320x240 luminance frame, dark but for a bright 4x4 spot at (x, y). */
	private static byte[] frame(int x, int y) {
		// 320 x 240 x 3 / 2 = 115200 bytes, the size of a YUV 4:2:0 frame whose first 76800 bytes
		// are luminance.
		byte[] f = new byte[320 * 240 * 3 / 2];
		java.util.Arrays.fill(f, (byte) 40);
		for (int dy = 0; dy < 4; dy++)
			for (int dx = 0; dx < 4; dx++)
				f[(y + dy) * 320 + x + dx] = (byte) 250;
		return f;
	}

	private static void shoot(Camera cam, byte[] frame) {
		// The frame is delivered only after the app has asked for autofocus and been told it
		// succeeded.
		Wait.until(() -> shadowOf(cam).hasRequestedAutoFocus());
		shadowOf(cam).invokeAutoFocusCallback(true, cam);
		shadowOf(cam).invokePreviewCallback(frame);
	}

	@Test
	public void oneShotMovesPositionAndShowsMatchedPoi() throws Exception {
		RecognitionStandIn server = new RecognitionStandIn(Defines.SERVER_PORT);
		m_Servers.add(server::stop);
		SmartSearchAR ar = openAr();
		Camera cam = camera(ar);
		Configs configs = (Configs) ar.getApplicationContext();
		// OneShotSend arms the shot; shoot then answers the autofocus request and feeds the frame.
		ar.OneShotSend();
		shoot(cam, frame(200, 100));
		Wait.until(() -> Wait.text(ar, R.id.Text_Result).equals("인식성공"));
		// Cinema 30th Street (id 17) is the landmark nearest to the demo position.
		assertEquals(39.960349, configs.GetCurrentPos().dLatitude, 1e-5);
		assertEquals(-75.194786, configs.GetCurrentPos().dLongitude, 1e-5);
		// The spot's grid position is the one the POI table holds for Cinema 30th Street.
		assertEquals(483363, configs.GetCurrentPos().nPosX, 1);
		assertEquals(4423374, configs.GetCurrentPos().nPosY, 1);
		AREngine engine = ReflectionHelpers.getField(ar, "m_AREngine");
		SymbolData matched = ReflectionHelpers.getField(engine, "m_ImageSymbol");
		assertEquals(17, matched.nID);
		assertEquals("Cinema 30th Street", matched.strName);
		assertEquals(500, matched.nImageX);
		assertEquals(200, matched.nImageY);
		assertTrue(matched.nDistance <= 1);
		android.view.ViewGroup themes = ar.findViewById(R.id.Layout_Menu_Theme).findViewById(R.id.Layout_Theme_Item);
		themes.getChildAt(5).findViewById(R.id.Btn_Theme_Item).performClick();
		// The count is shown after the load has clustered, so it is waited for first.
		Wait.until(() -> Wait.text(ar, R.id.Text_Count).equals("Result :3"));
		assertEquals(3, engine.GetDataCount());

		// Near landmark 99, which the bundled database lacks.
		configs.SetCurrentPosition(0, 0, -75.1, 40.01);
		shoot(cam, frame(10, 10));
		Wait.until(() -> Wait.text(ar, R.id.Text_Result).equals("인식실패"));
	}

	@Test
	public void noServerFailsAtOnceAndDroppedExchangesGiveUpAtTheSixth() throws Exception {
		SmartSearchAR ar = openAr();
		camera(ar);
		ar.OneShotSend();
		// With nothing on the port the result text is already set when OneShotSend returns, so no
		// wait is needed.
		assertEquals("통신실패", Wait.text(ar, R.id.Text_Result));

		// With reset true each accepted connection is closed with RST; the app connects again, so
		// at least two connections are accepted before the Wi-Fi failure string is shown.
		int[] accepted = closingServer(true);
		ar.OneShotSend();
		Wait.until(() -> Wait.text(ar, R.id.Text_Result).equals(ar.getString(R.string.wifi_connect_failed)));
		assertTrue(accepted[0] >= 2);
	}

	@Test
	public void connectionsTheServerClosesGiveUpAtTheSixthToo() throws Exception {
		// Here the server ends each connection with a normal close instead of a reset.
		int[] accepted = closingServer(false);
		SmartSearchAR ar = openAr();
		camera(ar);
		ar.OneShotSend();
		Wait.until(() -> Wait.text(ar, R.id.Text_Result).equals(ar.getString(R.string.wifi_connect_failed)));
		assertTrue(accepted[0] >= 2);
	}

	/** A server on the recognition port that closes each connection it accepts: reset, or a plain close. */
	private int[] closingServer(boolean reset) throws Exception {
		ServerSocket dropping = new ServerSocket();
		// Address reuse lets this test bind the port while a connection from an earlier test is
		// still in TIME_WAIT.
		dropping.setReuseAddress(true);
		dropping.bind(new java.net.InetSocketAddress("127.0.0.1", Defines.SERVER_PORT));
		m_Servers.add(dropping);
		// A one-element array so the accept thread can count and the test can read the count.
		int[] accepted = { 0 };
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Socket s = dropping.accept();
					accepted[0]++;
					if (reset)
						s.setSoLinger(true, 0);
					s.close();
				}
			} catch (Exception e) {
			}
		});
		// A daemon thread cannot keep the JVM alive; closing the socket in close makes accept
		// throw, which ends the loop.
		t.setDaemon(true);
		t.start();
		return accepted;
	}
}
