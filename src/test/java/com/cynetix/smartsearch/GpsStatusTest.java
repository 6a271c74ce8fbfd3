/*
 * Checks how the app reacts to GPS status: provider status changes set the location mode and swap
 * the AR screen's GPS icon, and a satellite status event becomes a location broadcast carrying the
 * satellite count and mean signal strength.
 */
package com.cynetix.smartsearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.ImageView;

import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsStatusTest {
	/**
	 * Reads which drawable resource the GPS ImageView was given, through Robolectric's drawable
	 * shadow.
	 */
	private static int gpsIcon(SmartSearchAR ar) {
		return shadowOf(((ImageView) ar.findViewById(R.id.Image_GPS)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void statusChangesSwitchTheArGpsMode() {
		SmartSearch app = Wait.start();
		SmartSearchMenu menu = Wait.next(app);
		menu.findViewById(R.id.Btn_AR).performClick();
		SmartSearchAR ar = Wait.next(menu);
		Configs configs = (Configs) ar.getApplicationContext();
		// The app's own GPS listener is taken by reflection so status changes can be fed to it
		// directly.
		LocationListener gps = ReflectionHelpers.getField(app, "m_LocationGPSListener");

		// Status 2 is LocationProvider.AVAILABLE and 1 is TEMPORARILY_UNAVAILABLE; the mode is
		// polled for rather than read at once.
		gps.onStatusChanged(LocationManager.GPS_PROVIDER, 2, null);
		Wait.until(() -> configs.GetLocationMode() == Defines.LocationMode.LOCATION_MODE_GPS);
		assertEquals(R.drawable.gps_sat, gpsIcon(ar));

		gps.onStatusChanged(LocationManager.GPS_PROVIDER, 1, null);
		Wait.until(() -> configs.GetLocationMode() == Defines.LocationMode.LOCATION_MODE_NONE);
		assertEquals(R.drawable.gps_not, gpsIcon(ar));
	}

	@Test
	public void satelliteEventSendsCountAndMeanSnr() {
		Wait.start();
		// Two used GPS satellites with C/N0 of 30 and 40 dB-Hz; their mean, (30 + 40) / 2 = 35, is
		// the SNR expected below.
		GnssStatus gnss = new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 30f, 10f, 20f, true, true, true, false, 0f, false, 0f)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 40f, 10f, 20f, true, true, true, false, 0f, false, 0f).build();
		// GpsStatus has no public constructor, so its static create is called by reflection to
		// wrap the GnssStatus.
		GpsStatus status = ReflectionHelpers.callStaticMethod(GpsStatus.class, "create",
				ReflectionHelpers.ClassParameter.from(GnssStatus.class, gnss), ReflectionHelpers.ClassParameter.from(int.class, 0));
		// The cast works only while ShadowGpsLocationManager is the configured LocationManager
		// shadow; sendGpsStatus then reaches the listeners the app registered.
		ShadowGpsLocationManager lm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		lm.sendGpsStatus(GpsStatus.GPS_EVENT_SATELLITE_STATUS, status);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals(Defines.BROARDCAST_LOCATION, last.getAction());
		assertEquals(2, last.getIntExtra("MODE", 0));
		assertEquals(2, last.getIntExtra("SAT", 0));
		assertEquals(35.0, last.getDoubleExtra("SNR", 0), 1e-9);
	}
}
