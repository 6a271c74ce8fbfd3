/*
 * Shows the details of one book. The book is either taken from a BookResult parcel in the intent
 * or, when the "LOAD" extra is true, fetched anew through DataManager. In the fetch path, the
 * empty BookResult created in onCreate is passed to SendQuerey as the object to fill, and the
 * OnItemListReceiveResult callback later reads that same object to fill the views. The buttons
 * build search URLs for ViewWeb, open the map, start an author search, or save the book to the
 * local list through DBAdapter. onDestroy releases the DataManager and the image view and clears
 * the result, which the click listeners check for null.
 */
package com.cynetix.smartsearch.view.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.MylistData;
import com.cynetix.smartsearch.data.book.BookParam;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.ViewMap;
import com.cynetix.smartsearch.view.ViewWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BookInfoView extends CommonActivity {
	private Context m_Context;
	private BookResult m_BookInfoData = null;
	private CommonImageView m_Image_Book;
	private TextView m_Text_Author, m_Text_Price, m_Text_Pubdate, m_Text_Publisher, m_Text_ISBN, m_Text_Desc, m_Text_MainTitle;
	private Button m_Btn_Web, m_Btn_Naver, m_Btn_Daum, m_Btn_Compare, m_Btn_Store, m_Btn_Writer, m_Btn_MyList;
	private DataManager m_DataManager = null;
	/**
	 * onCreate overwrites this with the "MODE" extra, and Bundle.getInt returns 0 when that key is
	 * missing. The mode picks the DataManager type and, in the success callback, decides whether
	 * m_strTitle holds an ISBN.
	 */
	private int m_nMode = 1;
	/**
	 * Holds the search term from the "TITLE" extra. In ISBN mode this is the ISBN itself.
	 */
	private String m_strTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_Context = this;
		// In the fetch path this instance is the object the query fills. In the parcel path it is
		// replaced by the intent's parcel.
		m_BookInfoData = new BookResult();
		
		Bundle ExtraValues = this.getIntent().getExtras();
		boolean bLoad = ExtraValues.getBoolean("LOAD");
		m_nMode = ExtraValues.getInt("MODE");
		m_strTitle = ExtraValues.getString("TITLE");
		
		// The "MYSHOW" extra decides whether the save-to-list button is shown. When the button is
		// GONE, its listener cannot fire.
		boolean bMyshow = ExtraValues.getBoolean("MYSHOW");
		
		setContentView(R.layout.view_info_book);
		m_Btn_MyList = (Button) findViewById(R.id.Btn_MyList);
		m_Btn_MyList.setOnClickListener(OnBtnMyList);
		if(bMyshow)
			m_Btn_MyList.setVisibility(View.VISIBLE);
		else
			m_Btn_MyList.setVisibility(View.GONE);

		m_Image_Book = (CommonImageView)findViewById(R.id.Image_Book);
		m_Text_MainTitle = (TextView) findViewById(R.id.Text_Main_Title);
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

		m_Btn_Store = (Button) findViewById(R.id.Btn_BookStore);
		m_Btn_Store.setOnClickListener(OnBtnBookStore);
		m_Btn_Writer = (Button) findViewById(R.id.Btn_Writer);
		m_Btn_Writer.setOnClickListener(OnBtnWriter);
		
		if(bLoad) // 데이터를 새로 검색해서 불러와야 할 경우
		{
			LoadBookInfo(m_strTitle, 1);
		}
		else
		{
			m_BookInfoData = getIntent().getParcelableExtra("CLASS");

			// A null field keeps the layout's default text. Titles and descriptions pass through
			// Html.fromHtml for their markup.
			if(m_BookInfoData.GetTitle()!=null)
				m_Text_MainTitle.setText(Html.fromHtml(m_BookInfoData.GetTitle()));
			if(m_BookInfoData.GetAuthor()!=null)
				m_Text_Author.setText(m_BookInfoData.GetAuthor());
			if(m_BookInfoData.GetPrice()!=null)
				m_Text_Price.setText(m_BookInfoData.GetPrice());
			if(m_BookInfoData.GetPubdate()!=null)
				m_Text_Pubdate.setText(m_BookInfoData.GetPubdate());
			if(m_BookInfoData.GetPublisher()!=null)
				m_Text_Publisher.setText(m_BookInfoData.GetPublisher());
			if(m_BookInfoData.GetISBN()!=null)
				m_Text_ISBN.setText(m_BookInfoData.GetISBN());
			if(m_BookInfoData.GetDescription()!=null)
				m_Text_Desc.setText(Html.fromHtml(m_BookInfoData.GetDescription()));

			m_Image_Book.setImageURL(m_BookInfoData.GetImageUrl());
		}
	}

	/**
	 * Creates a new DataManager for the current mode, fills its BookParam with the search term and
	 * count, and sends the query. onCreate passes a count of 1, so a single result is requested.
	 * The cast assumes the mode yields book parameters. The listener is registered before
	 * SendQuerey so the result callback already has a target.
	 */
	private void LoadBookInfo(String strTitle, int nCount)
	{
		m_DataManager = new DataManager(m_nMode); 
		BookParam itemParameter = (BookParam)m_DataManager.getParams();
		itemParameter.nCategory = m_nMode;
		itemParameter.strTitle = strTitle;
		itemParameter.nCount = nCount;

		m_DataManager.setReseultListener(OnItemListReceiveResult);
		// m_BookInfoData is passed as the destination, and Sucess reads the field afterwards. If
		// the field were replaced before the callback, Sucess would read a different object.
		m_DataManager.SendQuerey(m_Context, itemParameter, getString(R.string.loading_search), m_BookInfoData, true);
	}
	
	// 데이터 수신이 완료 되었을때의 Event Listener
	DataManager.ReseultListener OnItemListReceiveResult = new DataManager.ReseultListener() {

		// 데이터 수신 성공
		public void Sucess(int nResult)
		{
			if(m_BookInfoData.GetTitle()!=null)
				m_Text_MainTitle.setText(Html.fromHtml(m_BookInfoData.GetTitle()));
			if(m_BookInfoData.GetAuthor()!=null)
				m_Text_Author.setText(m_BookInfoData.GetAuthor());
			if(m_BookInfoData.GetPrice()!=null)
				m_Text_Price.setText(m_BookInfoData.GetPrice());
			if(m_BookInfoData.GetPubdate()!=null)
				m_Text_Pubdate.setText(m_BookInfoData.GetPubdate());
			if(m_BookInfoData.GetPublisher()!=null)
				m_Text_Publisher.setText(m_BookInfoData.GetPublisher());
			
			if(m_nMode==DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_ISBN) // ISBN 으로 검색시 ISBN 을 직접 넣어준다
			{
				// Writing the searched ISBN into the result as well means OnBtnMyList saves it,
				// not just the text view.
				m_BookInfoData.SetISBN(m_strTitle);
				m_Text_ISBN.setText(m_strTitle);
			}
			else if(m_BookInfoData.GetISBN()!=null)
			{
				m_Text_ISBN.setText(m_BookInfoData.GetISBN());
			}
			
			if(m_BookInfoData.GetDescription()!=null)
				m_Text_Desc.setText(Html.fromHtml(m_BookInfoData.GetDescription()));

			m_Image_Book.setImageURL(m_BookInfoData.GetImageUrl());
		}

		// 데이터 수신 실패
		public void Error(int nResult){
			// Shows the retry message and passes OnViewFinish as the confirm action. The fields
			// keep their layout defaults.
			ShowMassageBox(getString(R.string.network_error_retry), getString(R.string.confirm), OnViewFinish);
		}

		public void ExtraAction(int nResult) {}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Only the fetch path creates the DataManager. In the parcel path it is still null here.
		if(m_DataManager != null)
		{
			m_DataManager.Release();
			m_DataManager = null;
		}
		
		m_BookInfoData = null;		
		if(m_Image_Book != null)
		{
			m_Image_Book.onDestroy();
			m_Image_Book = null;
		}
		m_Context = null;
		Runtime.getRuntime().gc();
	}
	
	/**
	 * The clicked view picks the target. Three buttons search for the title with <strong> tags
	 * removed, and m_Btn_Web opens the result's own URL. When no URL results, nothing opens.
	 */
	View.OnClickListener OnBtnWeb = new View.OnClickListener() {
		public void onClick(View v){

			if(m_BookInfoData != null)
			{				
				String strUrl = null;
				
				try {
					// A result without a title searches for an empty query.
					String strTemp = (m_BookInfoData.GetTitle() != null) ? m_BookInfoData.GetTitle() : "";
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
						// Uses EUC-KR here, while the other two searches use UTF-8.
						strUrl = "http://shopping.naver.com/search/all_search.nhn?query=" + URLEncoder.encode(strTemp, "EUC-KR");
						strUrl += "&ac=on";
					}					
					else
					{
						strUrl = m_BookInfoData.GetUrl();
					}

				} catch (UnsupportedEncodingException e) {	
					// A failed encoding leaves strUrl null, so the launch below is skipped.
					e.printStackTrace();
				}
				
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
			Intent itView = new Intent(m_Context, ViewMap.class);
			// Passes Defines.ViewMode.VIEWMODE_BOOK as the "MODE" extra to the map screen.
			itView.putExtra("MODE", Defines.ViewMode.VIEWMODE_BOOK);
			startActivity(itView);
		}
	};
	
	View.OnClickListener OnBtnWriter = new View.OnClickListener() {
		public void onClick(View v){

			if(m_BookInfoData != null)
			{
				Intent itView = new Intent(m_Context, BookSearchView.class);
				// If the result has no author, this extra is null as well.
				itView.putExtra("AUTHOR", m_BookInfoData.GetAuthor());
				itView.putExtra("COUNT", Defines.MAX_BOOK);
				startActivity(itView);
			}
		}
	};
	
	/**
	 * Each tap inserts a new row through insertMyList. Nothing here checks whether the book has
	 * already been saved.
	 */
	View.OnClickListener OnBtnMyList = new View.OnClickListener() {
		public void onClick(View v){

			if(m_BookInfoData != null)
			{
				DBAdapter db = new DBAdapter(m_Context);
				db.open();
				
				MylistData mybook = new MylistData();
				// nType is fixed at 1 for this screen. nDataCnt of 9 matches strData1 through
				// strData9 filled below, while strData10 is left empty.
				mybook.nType = 1;
				mybook.strName = m_BookInfoData.GetTitle();
				mybook.strData1 = m_BookInfoData.GetUrl();
				mybook.strData2 =  m_BookInfoData.GetImageUrl();
				mybook.strData3 =  m_BookInfoData.GetAuthor();
				mybook.strData4 =  m_BookInfoData.GetPrice();
				mybook.strData5 =  m_BookInfoData.GetDiscount();
				mybook.strData6 =  m_BookInfoData.GetPublisher();
				mybook.strData7 =  m_BookInfoData.GetPubdate();
				mybook.strData8 =  m_BookInfoData.GetISBN();
				mybook.strData9 =  m_BookInfoData.GetDescription();
				mybook.strData10 = "";
				mybook.nDataCnt = 9;
				mybook.strDate = Utils.GetCurDateTimeString4();
				
				// The database is opened just before this single insert and closed right after it,
				// before the confirmation is shown.
				db.insertMyList(mybook);

				db.close();
				ShowMassageBox(getString(R.string.saved));
			}
		}
	};
}
