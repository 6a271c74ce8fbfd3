/*
 * Shows the page named by the URL extra in an embedded WebView with JavaScript, plugins and zoom
 * turned on. SmartWebViewClient routes links clicked within pages and toggles a progress bar while
 * each page loads. Back steps through the WebView history before closing the screen.
 */
package com.cynetix.smartsearch.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.cynetix.smartsearch.R;

public class ViewWeb extends Activity {
	private WebView m_WebView				= null;
	private Button m_Btn_Back 				= null;
	private ProgressBar m_Progress_Loding 	= null;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle 	= getIntent().getExtras();
		// Without extras the activity finishes at once. With extras but no URL, the layout shows
		// with nothing wired and m_WebView stays null.
		if(bundle != null) {
			String strUrl 	= bundle.getString("URL");
			setContentView(R.layout.view_web);
			
			if(strUrl != null) {
				m_Btn_Back 			= (Button)findViewById(R.id.Btn_Back);
				m_Btn_Back.setOnClickListener(OnBtnBack);
				m_Progress_Loding 		= (ProgressBar)findViewById(R.id.Progress_Loading);
				
				m_WebView 			= (WebView)findViewById(R.id.WebView);
				m_WebView.getSettings().setJavaScriptEnabled(true);
				m_WebView.getSettings().setPluginsEnabled(true);
				m_WebView.getSettings().setSupportZoom(true);
				m_WebView.getSettings().setBuiltInZoomControls(true);
				m_WebView.setWebViewClient(new SmartWebViewClient());
				m_WebView.loadUrl(strUrl);
			}
		} else {
			finish();
		}
	}
	
	private class SmartWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	// Returning true tells the WebView the app handled the link; false lets the WebView
        	// load it itself.
        	boolean bRet = false;
        	if(url.startsWith("http://") || url.startsWith("https://")) {
        		// http and https links load in this same WebView instead of leaving the app.
        		view.loadUrl(url);
        		bRet = true;
        	}
        	else{
        		// links other than http and https are handed to another app
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		intent.addCategory(Intent.CATEGORY_BROWSABLE);
        		intent.putExtra(Browser.EXTRA_APPLICATION_ID,getPackageName());
        		// If no app accepts the link, bRet stays false and the WebView tries to load it
        		// itself.
        		try{
        			startActivity(intent);
        			bRet = true;
        		}
        		catch (ActivityNotFoundException ex) {

        		}
	        }
	        
        	return bRet;
        }
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
        	// The bar is looked up only when a URL is present, which is also the only case in
        	// which this client is installed, so it is set by the time this runs.
        	m_Progress_Loding.setVisibility(View.GONE); 
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        	m_Progress_Loding.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }
	}

	View.OnClickListener OnBtnBack = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back with no WebView, the screen finishes and false is returned. With history, the
		// WebView goes back and the key is consumed; otherwise the superclass handles it. All
		// other keys go straight to the superclass.
		boolean bRet = false;
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if(m_WebView == null) {
				finish();
			} else if(m_WebView.canGoBack()) {
				m_WebView.goBack();
				bRet = true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} break;
		default: return super.onKeyDown(keyCode, event);
		}
		
		return bRet;
	}
}
