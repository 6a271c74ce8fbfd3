package com.cynetix.smartsearch;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;

/**
 * Host part: when the platform binds an app that targets Honeycomb MR1 or older, its activity
 * thread makes AsyncTask's thread pool the default executor before the application's onCreate, so
 * a task started inside another's doInBackground runs. Robolectric leaves the serial executor;
 * this does the platform's step at the same moment.
 */
@Implements(Application.class)
public class ShadowTarget10Application extends ShadowApplication {
	@RealObject
	private Application m_App;

	@Implementation
	protected void onCreate() {
		if (m_App.getApplicationInfo().targetSdkVersion <= Build.VERSION_CODES.HONEYCOMB_MR1)
			AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
