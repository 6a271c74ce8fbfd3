/*
 * Builds the tabbed My List screen. After setting the title, it fills the activity's TabHost with
 * five tabs in a fixed order: all, street, book, album and movie. Each tab pairs a string tag with
 * a TabIndicator inflated from that tab's own layout. It also gets an Intent naming the activity
 * that supplies its content, so each category runs as a separate activity hosted inside this one.
 */
package com.cynetix.smartsearch.view.mylist;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.TabIndicator;

public class ViewMyList extends TabActivity {
	private Context m_Context;
	private TextView m_Text_MainTitle;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// member 변수 초기화
		m_Context = this;

		// Layout 및 Widget 설정 
		setContentView(R.layout.view_mylist);
		m_Text_MainTitle = (TextView) findViewById(R.id.Text_Main_Title);
		m_Text_MainTitle.setText("My List");
		
		// Tab 정의 		
		TabHost tabHost = getTabHost();
		// Removes any tabs already in the host, so it ends up holding exactly the five added
		// below.
		tabHost.clearAllTabs();
		 
		// The tag string is how the host identifies this tab, so each of the five tags is
		// distinct.
		TabHost.TabSpec tab = tabHost.newTabSpec( "tab_all" );     
	    Intent intent = new Intent(m_Context, ViewMyListAll.class);	    
		tab.setIndicator(new TabIndicator(this, R.layout.tab_indicator_all));
		tab.setContent (intent);		
		tabHost.addTab(tab);		
		
		tab = tabHost.newTabSpec( "tab_street" );
		intent = new Intent(m_Context, ViewMyListStreet.class);
		tab.setIndicator(new TabIndicator(this, R.layout.tab_indicator_street));
		tab.setContent (intent);
		tabHost.addTab(tab);
		
		tab = tabHost.newTabSpec( "tab_book" );
		intent = new Intent(m_Context, ViewMyListBook.class);
		tab.setIndicator(new TabIndicator(this, R.layout.tab_indicator_book));
		tab.setContent (intent);
		tabHost.addTab(tab);
		
		tab = tabHost.newTabSpec( "tab_album" );
		intent = new Intent(m_Context, ViewMyListAlbum.class);
		tab.setIndicator(new TabIndicator(this, R.layout.tab_indicator_album));
		tab.setContent (intent);
		tabHost.addTab(tab);
		
		tab = tabHost.newTabSpec( "tab_movie" );
		intent = new Intent(m_Context, ViewMyListMovie.class);
		tab.setIndicator(new TabIndicator(this, R.layout.tab_indicator_movie));
		tab.setContent (intent);
		tabHost.addTab(tab);
		
	}		
}
