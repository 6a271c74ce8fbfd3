package com.cynetix.smartsearch;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part: Robolectric's own TabActivity, TabHost and TabSpec shadows keep tabs in a list of
 * their own and start no tab activity. The first three implement nothing, so the platform's real
 * TabActivity, TabHost and TabSpec run; the last starts each embedded tab activity through
 * Robolectric, as the platform's activity thread would, and hands its window to the tab host.
 */
public class ShadowTabHostReal {
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class EmbeddedActivities {
		private final Map<String, Activity> m_Started = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			Activity a = m_Started.get(id);
			if (a == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				a = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume().get();
				m_Started.put(id, a);
			}
			return a.getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			return m_Started.get(id);
		}
	}
}
