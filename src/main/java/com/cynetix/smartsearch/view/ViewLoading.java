/*
 * Covers the screen with a title-less, full-screen loading layout until a broadcast with the
 * loading action arrives, then closes itself. The receiver is registered in onCreate and
 * unregistered in onDestroy, and the back key is held so the user cannot leave early.
 */
package com.cynetix.smartsearch.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;

/**
 * Full-screen loading cover that stays until the BROARDCAST_LOADING broadcast
 * arrives. The sender must use exactly this action string.
 */
public class ViewLoading extends Activity {
	private BroadcastReceiver m_LoadingReceiver 					= null;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		IntentFilter intentFilter = new IntentFilter(Defines.BROARDCAST_LOADING);
		m_LoadingReceiver = new LoadingReceiver();
		registerReceiver(m_LoadingReceiver, intentFilter);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before setContentView, because Android throws if a
		// window feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_loading);
	}
	
	public class LoadingReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			// Only the loading action finishes the screen, and the incoming intent must carry a
			// non-null action.
			if(action.equals(Defines.BROARDCAST_LOADING)) {
				finish(); 
			} 
		}
	}
	 
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			// Back returns here without reaching the superclass handler, so it does not close the
			// cover.
			case KeyEvent.KEYCODE_BACK: {
				return false;
			} 
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override protected void onDestroy() {
		super.onDestroy();
		
		if(m_LoadingReceiver != null) {
			unregisterReceiver(m_LoadingReceiver);
			m_LoadingReceiver = null;
		}
	}
}
