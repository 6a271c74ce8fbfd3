package com.cynetix.smartsearch;

import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Host part: Robolectric's own LocationManager refuses GpsStatus listeners on SDK 35. This one
 * keeps them as older platforms did and lets a test send them GPS status events.
 */
@Implements(LocationManager.class)
public class ShadowGpsLocationManager extends ShadowLocationManager {
	private final List<GpsStatus.Listener> m_Listeners = new ArrayList<GpsStatus.Listener>();
	private GpsStatus m_Status;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		m_Listeners.add(listener);
		return true;
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		m_Listeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return m_Status;
	}

	public List<GpsStatus.Listener> getGpsStatusListeners() {
		return new ArrayList<GpsStatus.Listener>(m_Listeners);
	}

	/** Makes status the one getGpsStatus answers and hands event to every listener. */
	public void sendGpsStatus(int event, GpsStatus status) {
		m_Status = status;
		for (GpsStatus.Listener l : getGpsStatusListeners())
			l.onGpsStatusChanged(event);
	}
}
