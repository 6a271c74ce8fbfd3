/*
 * Runs a full-screen loading cover with a title and progress bar, driven by three broadcasts. One
 * sets the title and maximum, one reports the current value, and one closes the screen. Each
 * action gets its own receiver instance of the same inner class, which decides what to do from the
 * action string. The init broadcast should come before progress updates, since m_nMax starts at 0
 * and the counter text is written only once it exceeds 1. All three receivers are unregistered in
 * onDestroy.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;

public class ViewLoadingProgress extends Activity {
	private BroadcastReceiver m_LoadingReceiver					= null;
	private BroadcastReceiver m_ProgressInitReceiver 			= null;
	private BroadcastReceiver m_ProgressReceiver 				= null;
	
	private TextView m_TextLoading								= null;
	private ProgressBar m_ProgressLoading						= null;
	/**
	 * Holds the last MAX value from the init broadcast, which later progress broadcasts read.
	 */
	private int					m_nMax 							= 0;

	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Defines.BROARDCAST_LOADING);
		m_LoadingReceiver = new LoadingReceiver();
		registerReceiver(m_LoadingReceiver, intentFilter);
		
		IntentFilter intentFilterProgressInit = new IntentFilter(Defines.BROARDCAST_PROGRESS_INIT);
		m_ProgressInitReceiver = new LoadingReceiver();
		registerReceiver(m_ProgressInitReceiver, intentFilterProgressInit);
		
		IntentFilter intentFilterProgress = new IntentFilter(Defines.BROARDCAST_PROGRESS);
		m_ProgressReceiver = new LoadingReceiver();
		registerReceiver(m_ProgressReceiver, intentFilterProgress);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must precede setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_loading_progress);
		
		m_TextLoading			= (TextView)findViewById(R.id.Text_Loading);
		m_ProgressLoading		= (ProgressBar)findViewById(R.id.progress_Loading);
	}
	
	public class LoadingReceiver extends BroadcastReceiver {
		@Override public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if(action.equals(Defines.BROARDCAST_LOADING)) {
				finish(); 
			} else if(action.equals(Defines.BROARDCAST_PROGRESS_INIT))
			{
				Bundle bundle = intent.getExtras();
				// The init intent must carry TITLE and MAX extras, and the bar is reset to 0
				// before its new maximum is set.
				String strTitle = bundle.getString("TITLE");
				m_nMax = bundle.getInt("MAX");
				m_TextLoading.setText(strTitle);
				m_ProgressLoading.setProgress(0);
				m_ProgressLoading.setMax(m_nMax);
			} else if(action.equals(Defines.BROARDCAST_PROGRESS))
			{
				Bundle bundle = intent.getExtras();
				int nVal = bundle.getInt("VAL");
				
				String strText = m_TextLoading.getText().toString().trim();
				
				// With MAX 10 and VAL 3 the text becomes "POI Loading... 3/10". With MAX 0 or 1
				// the init title stays and only the bar moves.
				if(m_nMax > 1)
				{
					strText = "POI Loading... " + nVal + "/" +m_nMax ;					
					m_TextLoading.setText(strText);
				}
				m_ProgressLoading.setProgress(nVal);
			}
		}
	}
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Back is kept from the superclass handler, so only the loading broadcast closes
				// this screen.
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
		
		if(m_ProgressInitReceiver != null) {
			unregisterReceiver(m_ProgressInitReceiver);
			m_ProgressInitReceiver = null;
		}
		
		if(m_ProgressReceiver != null) {
			unregisterReceiver(m_ProgressReceiver);
			m_ProgressReceiver = null;
		}
	}
}
