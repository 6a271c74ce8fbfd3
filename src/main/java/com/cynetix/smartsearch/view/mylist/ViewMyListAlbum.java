/*
 * Fills the album tab with the shared view_tab_list layout; no cursor or adapter is attached here.
 */
package com.cynetix.smartsearch.view.mylist;

import android.app.Activity;
import android.os.Bundle;

import com.cynetix.smartsearch.R;

public class ViewMyListAlbum extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.view_tab_list);
	}
}
