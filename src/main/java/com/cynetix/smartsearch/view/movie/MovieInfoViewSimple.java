/*
 * Shows the details of one movie result passed in through the "CLASS" parcelable extra, and lets
 * the user open a web page about it. onCreate reads that extra and closes the screen if it is
 * missing. Otherwise it fills the title, date, director, actor and rating fields and starts the
 * poster load. One click listener serves the review area and both search buttons: it picks a URL
 * from whichever view was clicked and hands it to ViewWeb under the "URL" extra. onDestroy
 * releases the image view and drops its references.
 */
package com.cynetix.smartsearch.view.movie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.ViewWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MovieInfoViewSimple extends Activity {
	//UI
	private TextView m_Text_MainTitle;				// 메인 제목
	private TextView m_Text_Date;
	private TextView m_Text_Director;
	private TextView m_Text_Actor;
	private TextView m_Text_Rate;
	
	private Button m_Btn_Naver;						// 네이버 검색 버튼
	private Button m_Btn_Daum;						// 다음 검색 버튼
	
	private CommonImageView m_Image_Movie;
	
	private ViewGroup m_Btn_Review;
	
	//인터넷으로 받은 데이터 클래스
	private MovieResult m_MovieResponseData = null;
	
	private Context m_Context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_Context = this;
		
		//GET INTEND SEQ...
		m_MovieResponseData = (MovieResult)getIntent().getParcelableExtra("CLASS");
		
		// With no data there is nothing to show, so the activity closes before inflating its
		// layout, and the return keeps the rest of onCreate from reading a null result.
		if( m_MovieResponseData == null ) {
			finish();
			return;
		}
		
		setContentView(R.layout.view_info_movie_simple);
		
		m_Image_Movie = ( CommonImageView )findViewById(R.id.Image_Movie);
	    m_Text_MainTitle	= ( TextView )findViewById(R.id.Text_Main_Title);
	    m_Text_Date			= ( TextView )findViewById(R.id.Text_Date);
	    m_Text_Director		= ( TextView )findViewById(R.id.Text_Director);
	    m_Text_Actor		= ( TextView )findViewById(R.id.Text_Actor);
	    m_Text_Rate			= ( TextView )findViewById(R.id.Text_Rate);
	    m_Btn_Review		= ( ViewGroup )findViewById(R.id.Btn_Review);
		
	    m_Btn_Review.setOnClickListener(OnBtnWeb);
	    
	    m_Btn_Naver			= ( Button )findViewById(R.id.Btn_Naver);
	    m_Btn_Naver.setOnClickListener(OnBtnWeb);
	    
	    m_Btn_Daum			= ( Button )findViewById(R.id.Btn_Daum);
	    m_Btn_Daum.setOnClickListener(OnBtnWeb);
	    
	    // Each field is set only when its value is non-null, so a missing value leaves the
	    // layout's own text. The title goes through Html.fromHtml so any markup in it is rendered
	    // instead of being shown as tags.
	    if( m_MovieResponseData.GetMovieTitle() != null )
	    	m_Text_MainTitle.setText(Html.fromHtml(m_MovieResponseData.GetMovieTitle()));
	    
	    if( m_MovieResponseData.GetMakingDate() != null )
	    	m_Text_Date.setText( m_MovieResponseData.GetMakingDate() );
	    
	    if( m_MovieResponseData.GetDirector() != null )
	    	m_Text_Director.setText( m_MovieResponseData.GetDirector() );
	    
	    if( m_MovieResponseData.GetActor() != null )
	    	m_Text_Actor.setText( m_MovieResponseData.GetActor() );
	    
	    if( m_MovieResponseData.GetRating() != null )
	    	m_Text_Rate.setText( m_MovieResponseData.GetRating() );

	    
		m_Image_Movie.setImageURL(m_MovieResponseData.GetMovieImageUrl());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Once this is null, a click that arrives late returns at the first check in the listener.
		m_MovieResponseData = null;
		
		// m_Image_Movie stays null when onCreate ended early, hence the check before releasing it.
		if( m_Image_Movie != null ) {
			m_Image_Movie.onDestroy();
			m_Image_Movie = null;
		}
		
		m_Context = null;
		Runtime.getRuntime().gc();
	}
	
	View.OnClickListener OnBtnWeb = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if( m_MovieResponseData == null ) return;
			
			String strUrl = null;
			try {
				// Titles may carry <strong> highlight tags, which would otherwise become part of
				// the search query.
				// A result without a title searches for an empty query.
				String strTemp = (m_MovieResponseData.GetMovieTitle() != null) ? m_MovieResponseData.GetMovieTitle() : "";
				strTemp = strTemp.replace("<strong>", "").replace("</strong>", "");
				// Buttons are told apart by the view that was clicked. Example: the title
				// "<strong>Star Wars</strong>" becomes "Star Wars", which is encoded as
				// "Star+Wars" in the query.
				if( v.equals(m_Btn_Naver) ) {
					strUrl = "http://search.naver.com/search.naver?where=nexearch&query=" + URLEncoder.encode(strTemp, "UTF-8");
					strUrl = strUrl + "&sm=top_hty&fbm=0";
				} else if( v.equals(m_Btn_Daum) ) {
					strUrl = "http://search.daum.net/search?w=tot&t__nil_searchbox=btn&q=" + URLEncoder.encode(strTemp, "UTF-8");
				} else {
					// Any other view, which here is the review area, opens the result's own URL.
					strUrl = m_MovieResponseData.GetUrl();
				}
				
			} catch (UnsupportedEncodingException e) {
				// If encoding fails, strUrl stays null and no page is opened.
				e.printStackTrace();
			}
			
			// A null URL from GetUrl is also skipped here.
			if( strUrl != null ) {
				Intent it = new Intent(m_Context, ViewWeb.class);
				it.putExtra("URL", strUrl);
				
				startActivity(it);
			}
		}
	};
}
