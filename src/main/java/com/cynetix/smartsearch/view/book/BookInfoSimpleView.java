/*
 * Shows one book result passed in the launching intent and lets the user open web pages about it.
 * onCreate reads the BookResult parcel, fills the text views and the cover image, and attaches one
 * shared listener, OnBtnWeb, to all four buttons. That listener builds a URL from the stored
 * result and opens it in ViewWeb. onDestroy clears the stored result and the image view, and each
 * listener that reads the result checks it for null first.
 */
package com.cynetix.smartsearch.view.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.ViewMap;
import com.cynetix.smartsearch.view.ViewWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BookInfoSimpleView extends Activity {
	private Context m_Context;
	private BookResult m_BookResponseData = null;
	private CommonImageView m_Image_Book;
	private TextView m_Text_Author, m_Text_Price, m_Text_Pubdate, m_Text_Publisher, m_Text_ISBN, m_Text_Desc, m_Text_Title, m_Text_MainTitle;
	private Button m_Btn_Web, m_Btn_Naver, m_Btn_Daum, m_Btn_Compare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Context = this;
		

		
		// The result comes only from the "CLASS" parcelable extra. Without it the activity
		// finishes before the layout is set, so none of the view fields are assigned.
		m_BookResponseData = getIntent().getParcelableExtra("CLASS");
		if(m_BookResponseData==null)
		{
			finish();
			return;
		}
		
		setContentView(R.layout.view_info_book_simple);

		m_Image_Book = (CommonImageView)findViewById(R.id.Image_Book);
		m_Text_MainTitle = (TextView) findViewById(R.id.Text_Main_Title);
		m_Text_Title = (TextView) findViewById(R.id.Text_Title);
		m_Text_Author = (TextView) findViewById(R.id.Text_Author);
		m_Text_Price = (TextView) findViewById(R.id.Text_Price);
		m_Text_Pubdate = (TextView) findViewById(R.id.Text_Pubdate);
		m_Text_Publisher = (TextView) findViewById(R.id.Text_Publisher);
		m_Text_ISBN = (TextView) findViewById(R.id.Text_ISBN);
		m_Text_Desc = (TextView) findViewById(R.id.Text_Desc);
		m_Btn_Web = (Button) findViewById(R.id.Btn_Review);
		m_Btn_Web.setOnClickListener(OnBtnWeb);	
		m_Btn_Naver = (Button) findViewById(R.id.Btn_Naver);
		m_Btn_Naver.setOnClickListener(OnBtnWeb);
		m_Btn_Daum = (Button) findViewById(R.id.Btn_Daum);
		m_Btn_Daum.setOnClickListener(OnBtnWeb);
		m_Btn_Compare = (Button) findViewById(R.id.Btn_Compare);
		m_Btn_Compare.setOnClickListener(OnBtnWeb);
		
		// Titles and descriptions pass through Html.fromHtml because they may carry markup such as
		// the <strong> tags stripped in OnBtnWeb. The other fields are shown as plain text, and a
		// null field leaves the layout's default text in place.
		if(m_BookResponseData.GetTitle()!=null)
		{
			m_Text_MainTitle.setText(Html.fromHtml(m_BookResponseData.GetTitle()));
			m_Text_Title.setText(Html.fromHtml(m_BookResponseData.GetTitle()));
		}
		if(m_BookResponseData.GetAuthor()!=null)
			m_Text_Author.setText(m_BookResponseData.GetAuthor());
		if(m_BookResponseData.GetPrice()!=null)
			m_Text_Price.setText(m_BookResponseData.GetPrice());
		if(m_BookResponseData.GetPubdate()!=null)
			m_Text_Pubdate.setText(m_BookResponseData.GetPubdate());
		if(m_BookResponseData.GetPublisher()!=null)
			m_Text_Publisher.setText(m_BookResponseData.GetPublisher());
		if(m_BookResponseData.GetISBN()!=null)
			m_Text_ISBN.setText(m_BookResponseData.GetISBN());
		if(m_BookResponseData.GetDescription()!=null)
			m_Text_Desc.setText(Html.fromHtml(m_BookResponseData.GetDescription()));

		m_Image_Book.setImageURL(m_BookResponseData.GetImageUrl());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// With the result cleared, any click that arrives after destruction does nothing, because
		// OnBtnWeb and OnBtnWriter check it for null.
		m_BookResponseData = null;		
		if(m_Image_Book != null)
		{
			m_Image_Book.onDestroy();
			m_Image_Book = null;
		}
		m_Context = null;
		Runtime.getRuntime().gc();
	}
	
	/**
	 * One listener serves every button and tells them apart by comparing the clicked view with the
	 * stored button fields. Any view other than m_Btn_Naver, m_Btn_Daum or m_Btn_Compare, such as
	 * m_Btn_Web, opens the result's own URL.
	 */
	View.OnClickListener OnBtnWeb = new View.OnClickListener() {
		public void onClick(View v){

			if(m_BookResponseData != null)
			{				
				String strUrl = null;
				
				try {
					// A result without a title searches for an empty query.
					String strTemp = (m_BookResponseData.GetTitle() != null) ? m_BookResponseData.GetTitle() : "";
					// Highlight tags are removed before encoding. For example,
					// "<strong>Java</strong> Basics" becomes "Java Basics", which URLEncoder turns
					// into "Java+Basics".
					strTemp = strTemp.replace("<strong>", "");
					strTemp = strTemp.replace("</strong>", "");
					
					if(v.equals(m_Btn_Naver))
					{						
						strUrl = "http://search.naver.com/search.naver?where=nexearch&query=" + URLEncoder.encode(strTemp, "UTF-8");
						strUrl += "&sm=top_hty&fbm=0";
					}
					else if(v.equals(m_Btn_Daum))
					{
						strUrl = "http://search.daum.net/search?w=tot&t__nil_searchbox=btn&q=" + URLEncoder.encode(strTemp, "UTF-8");
					}
					else if(v.equals(m_Btn_Compare))
					{
						// This query is encoded as EUC-KR, not UTF-8, so non-ASCII titles get
						// different percent-escapes here than in the other two searches.
						strUrl = "http://shopping.naver.com/search/all_search.nhn?query=" + URLEncoder.encode(strTemp, "EUC-KR");
						strUrl += "&ac=on";
					}					
					else
					{
						strUrl = m_BookResponseData.GetUrl();
					}

				} catch (UnsupportedEncodingException e) {	
					// If the encoding is unsupported, strUrl stays null and no page opens.
					e.printStackTrace();
				}
				
				// The launch is also skipped when the result's own URL is null.
				if(strUrl != null)
				{
					Intent itView = new Intent(m_Context, ViewWeb.class);
					itView.putExtra("URL", strUrl);
					startActivity(itView);
				}				
			}
		}
	};

	View.OnClickListener OnBtnBookStore = new View.OnClickListener() {
		public void onClick(View v){
			// Opens the map screen without any extras.
			Intent itView = new Intent(m_Context, ViewMap.class);
			startActivity(itView);
		}
	};
	
	View.OnClickListener OnBtnWriter = new View.OnClickListener() {
		public void onClick(View v){

			if(m_BookResponseData != null)
			{
				// Starts a book search by the stored author name and asks for up to
				// Defines.MAX_BOOK results.
				Intent itView = new Intent(m_Context, BookSearchView.class);
				itView.putExtra("AUTHOR", m_BookResponseData.GetAuthor());
				itView.putExtra("COUNT", Defines.MAX_BOOK);
				startActivity(itView);
			}
		}
	};
}
