/*
 * Shows a small dialog-style summary of one book or movie found by title, and opens its full
 * detail screen when the image is tapped. onCreate reads the mode and title from the launching
 * intent and builds the layout. It then starts one query through a DataManager, handing it a
 * result object kept in a field. On success the matching listener fills the name and two content
 * lines from that same object. The image tap passes the object on to the detail activity and
 * closes this one, and onDestroy releases the image view and the DataManager.
 */
package com.cynetix.smartsearch.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.book.BookParam;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.data.movie.MovieParam;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.book.BookInfoView;
import com.cynetix.smartsearch.view.movie.MovieInfoView;

public class DialogItemInfo extends CommonActivity {
	private Context m_Context 						= null;
	private TextView m_Text_Name 					= null;
	private TextView m_Text_Content1				= null;
	private TextView m_Text_Content2				= null;
	private ImageView m_Btn_Close					= null;
	private CommonImageView m_Image_Item 			= null;

	private int m_nViewMode							= 0;
	private String m_strTitle						= null;
	private DataManager m_DataManager 				= null;
	private BookResult m_BookInfoData				= null;
	private MovieResult m_MovieInfoData				= null;
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Context = this;
		// The launching intent must carry extras; with none, getExtras returns null and the next
		// line throws.
		Bundle extras			= getIntent().getExtras();
		
		m_nViewMode				= extras.getInt("VIEW_MODE");
		m_strTitle					= extras.getString("TITLE");
		
		setContentView(R.layout.dialog_item_info);
		
		// Views are looked up only after setContentView, since findViewById searches the inflated
		// layout.
		m_Image_Item			= (CommonImageView)findViewById(R.id.Image_Item);
		m_Image_Item.setOnClickListener(OnBtnDetail);
		
		m_Btn_Close				= (ImageView)findViewById(R.id.Btn_Close);
		m_Btn_Close.setOnClickListener(OnBtnClose);
		
		m_Text_Name			= (TextView)findViewById(R.id.Text_Name);
		m_Text_Content1		= (TextView)findViewById(R.id.Text_Content1);
		m_Text_Content2		= (TextView)findViewById(R.id.Text_Content2);
		
		// view mode 1 is a book, anything else is treated as a movie
		if(m_nViewMode == Defines.ViewMode.VIEWMODE_BOOK) {
			// The empty result object is created before the query because SendQuerey receives it
			// and Sucess later reads its fields from this very instance.
			m_BookInfoData			= new BookResult();
			LoadBookInfo(m_strTitle, 1);
		} else {
			// Any mode other than the book constant lands here. OnBtnDetail opens a movie screen
			// only for the movie constant, so an unknown mode loads movie data whose image tap
			// does nothing.
			m_MovieInfoData		= new MovieResult();
			LoadMovieInfo(m_strTitle, 1);
		}
	}
	
	/**
	 * Each call replaces m_DataManager with a new manager of the book name type, so only the
	 * latest one is released in onDestroy; onCreate passes a count of 1.
	 */
	private void LoadBookInfo(String strTitle, int nCount)
	{
		m_DataManager = new DataManager(DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME);
		// The cast assumes getParams returns a BookParam for this manager type.
		BookParam itemParameter = (BookParam)m_DataManager.getParams();
		itemParameter.nCategory = DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME;
		itemParameter.strTitle = strTitle;
		itemParameter.nCount	= nCount;
		// The listener is set before SendQuerey so that the reply reaches OnBookReceiveResult.
		m_DataManager.setReseultListener(OnBookReceiveResult);
		m_DataManager.SendQuerey(m_Context, itemParameter, getString(R.string.loading_search), m_BookInfoData, true);
	}
	private void LoadMovieInfo(String strTitle, int nCount)
	{
		m_DataManager = new DataManager(DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_CATEGORY);
		MovieParam itemParameter = (MovieParam)m_DataManager.getParams();
		itemParameter.nCategory = DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_CATEGORY;
		itemParameter.strTitle = strTitle;
		itemParameter.nCount	= nCount;
		m_DataManager.setReseultListener(OnMovieReceiveResult);
		m_DataManager.SendQuerey(m_Context, itemParameter, getString(R.string.loading_search), m_MovieInfoData, true);
	}
	
	/**
	 * Sucess ignores nResult and copies title, author and publisher out of m_BookInfoData; a null
	 * field leaves that view's layout text in place.
	 */
	DataManager.ReseultListener OnBookReceiveResult = new DataManager.ReseultListener() {
		
		@Override
		public void Sucess(int nResult) {
			
			if(m_BookInfoData.GetTitle() != null) {
				// Only the title goes through Html.fromHtml, so tags in it render as formatting,
				// while author and publisher are shown as plain text.
				m_Text_Name.setText(Html.fromHtml(m_BookInfoData.GetTitle()));	
			}
			if(m_BookInfoData.GetAuthor() != null) {
				m_Text_Content1.setText(m_BookInfoData.GetAuthor());	
			}
			if(m_BookInfoData.GetPublisher() != null) {
				m_Text_Content2.setText(m_BookInfoData.GetPublisher());	
			}
			// The image URL is passed on with no null check, unlike the text fields.
			m_Image_Item.setImageURL(m_BookInfoData.GetImageUrl());
		}
		
		@Override
		public void Error(int nResult) {
			// On a failed query the message box's confirm button is wired to OnViewFinish from the
			// parent class.
			ShowMassageBox(getString(R.string.network_error_retry), getString(R.string.confirm), OnViewFinish);
		}

		@Override
		public void ExtraAction(int nResult) {
			
		}
	};

	/**
	 * Same flow as the book listener, mapping movie title, director and actor onto the name and
	 * two content lines.
	 */
	DataManager.ReseultListener OnMovieReceiveResult = new DataManager.ReseultListener() {
			
		@Override
		public void Sucess(int nResult) {
				
			if(m_MovieInfoData.GetMovieTitle() != null) {
				m_Text_Name.setText(Html.fromHtml(m_MovieInfoData.GetMovieTitle()));	
			}
			if(m_MovieInfoData.GetDirector() != null) {
				m_Text_Content1.setText(m_MovieInfoData.GetDirector());	
			}
			if(m_MovieInfoData.GetActor() != null) {
				m_Text_Content2.setText(m_MovieInfoData.GetActor());	
			}
			m_Image_Item.setImageURL(m_MovieInfoData.GetMovieImageUrl());
		}
			
		@Override
		public void Error(int nResult) {
			ShowMassageBox(getString(R.string.network_error_retry), getString(R.string.confirm), OnViewFinish);
		}

		@Override
		public void ExtraAction(int nResult) {
			
		}
	};
	
	View.OnClickListener OnBtnClose = new View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	View.OnClickListener OnBtnDetail = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The null check passes as soon as onCreate has created the result object, so a tap
			// before the query answers still opens the detail screen with that object.
			if(m_nViewMode == Defines.ViewMode.VIEWMODE_BOOK) {
				if(m_BookInfoData != null) {
					Intent intent	= new Intent(v.getContext(), BookInfoView.class);
					Bundle bundle	= new Bundle();
					bundle.putParcelable("CLASS", m_BookInfoData);
					intent.putExtras(bundle);
					intent.putExtra("MODE", DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME);
					intent.putExtra("LOAD", false);
					// The title extra is the HTML title run through Utils.convertHtmlTags, and
					// finish removes this dialog so that back from the detail screen does not
					// return to it.
					intent.putExtra("TITLE", Utils.convertHtmlTags(m_BookInfoData.GetTitle()));
					intent.putExtra("MYSHOW", true);
					startActivity(intent);
					finish();
				}
			}
			else {
				// Unlike the book branch, no MODE extra is added here.
				if (m_nViewMode == Defines.ViewMode.VIEWMODE_MOVIE) {
					if (m_MovieInfoData != null) {
						Intent intent = new Intent(v.getContext(), MovieInfoView.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable("CLASS", m_MovieInfoData);
						intent.putExtras(bundle);
						intent.putExtra("LOAD", false);
		       			intent.putExtra("TITLE", Utils.convertHtmlTags(m_MovieInfoData.GetMovieTitle()));
		       			intent.putExtra("MYSHOW", true);
						startActivity(intent);
						finish();
					}
				}
			}
		}
	};
	
	/**
	 * The image view gets its own onDestroy before its reference is dropped, and the DataManager
	 * is released before it is nulled; an explicit GC request follows.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		
		if(m_Image_Item != null)
		{
			m_Image_Item.onDestroy();
			m_Image_Item 		= null;
		}
		
		m_BookInfoData  = null;
		m_MovieInfoData = null;
		
		if(m_DataManager != null) {
			m_DataManager.Release();
			m_DataManager 	= null;
		}
		
		m_Context = null;
		Runtime.getRuntime().gc();
	}
}
