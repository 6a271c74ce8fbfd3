/*
 * Shows a mode-specific frame image and opens a screen for the view mode when it is tapped.
 * SetFocus takes the mode as an argument, but the click handler reads it from Configs, so the two
 * can differ unless the caller keeps them in step. Release drops the listener field and widget, so
 * no method should be used afterwards.
 */
package com.cynetix.smartsearch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.view.DialogItemInfo;
import com.cynetix.smartsearch.view.book.BookSearchView;

public class MainFocus extends View {
	private ImageView m_Image_Focus;
	
	private Configs m_Configs;
	private Context m_Context;
		
	public MainFocus(Context context, View view) {
		super(context);

		m_Context = context;
		m_Configs = (Configs) m_Context.getApplicationContext();
		
		m_Image_Focus = (ImageView) view.findViewById(R.id.Image_Focus);
		m_Image_Focus.setImageBitmap(null);
		m_Image_Focus.setOnClickListener(OnFocus);
	}
	
	public void Release() {
		m_Image_Focus.setImageBitmap(null);
		// Nulling the field does not detach the listener, because setOnClickListener keeps its own
		// reference.
		OnFocus = null;
		m_Image_Focus = null;
		m_Configs = null;
		m_Context = null;
	}
	
	/**
	 * AR and CLOSE hide the frame; book, CD and movie show it with their backgrounds; any other
	 * value leaves it unchanged.
	 */
	public void SetFocus(int mode) {
		switch (mode) {
			case Defines.ViewMode.VIEWMODE_AR:
				m_Image_Focus.setVisibility(View.GONE);
				break;
			case Defines.ViewMode.VIEWMODE_BOOK:
				m_Image_Focus.setVisibility(View.VISIBLE);
				m_Image_Focus.setImageResource(R.drawable.bg_book);
				break;
			case Defines.ViewMode.VIEWMODE_CD:
				m_Image_Focus.setVisibility(View.VISIBLE);
				m_Image_Focus.setImageResource(R.drawable.bg_album);
				break;
			case Defines.ViewMode.VIEWMODE_MOVIE:
				m_Image_Focus.setVisibility(View.VISIBLE);
				m_Image_Focus.setImageResource(R.drawable.bg_movie);
				break;
			case Defines.ViewMode.VIEWMODE_CLOSE:
				m_Image_Focus.setVisibility(View.GONE);
				break;
		}
	}
	
	/**
	 * CD opens BookSearchView; movie and book open DialogItemInfo with the mode and a fixed title;
	 * other modes do nothing.
	 */
	View.OnClickListener OnFocus = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			switch (m_Configs.GetViewMode()) {
				case Defines.ViewMode.VIEWMODE_CD:
					intent = new Intent(m_Context, BookSearchView.class);
					m_Context.startActivity(intent);
					break;
				case Defines.ViewMode.VIEWMODE_MOVIE:
					intent = new Intent(m_Context, DialogItemInfo.class);
					intent.putExtra("VIEW_MODE", Defines.ViewMode.VIEWMODE_MOVIE);
					intent.putExtra("TITLE", "스타워즈 에피소드3");
					m_Context.startActivity(intent);
					break;
				case Defines.ViewMode.VIEWMODE_BOOK:
					intent = new Intent(m_Context, DialogItemInfo.class);
					intent.putExtra("VIEW_MODE", Defines.ViewMode.VIEWMODE_BOOK);
					intent.putExtra("TITLE", "안드로이드 인사이드");
					m_Context.startActivity(intent);
					break;
			}
		}
	};
}
