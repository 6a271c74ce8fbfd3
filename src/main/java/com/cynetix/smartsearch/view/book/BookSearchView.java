/*
 * Shows the books of one author in a list. The author name and a result count arrive as intent
 * extras. LoadBookListInfo then starts a DataManager query that fills the shared m_BookInfoList,
 * and OnBookListReceiveResult tells BookListAdapter to redraw from that same list. Each row's
 * detail button carries its row position as a tag, which OnBtnDetial uses to find the BookResult
 * and pass it to BookInfoSimpleView. onDestroy releases the query manager and clears the list.
 */
package com.cynetix.smartsearch.view.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.book.BookParam;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.data.book.BookResultList;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.CommonImageView;

/************************************************************************
 * 데이터 - 책
 *************************************************************************/
public class BookSearchView extends CommonActivity 
{
	private Context						m_Context;

	private TextView					m_Text_Title;
	private ListView					m_List_Book;

	private BookListAdapter 			m_BookAdapter;		//리스트 어댑터
	private DataManager					m_DataManager = null;
	/**
	 * Created empty in onCreate and passed to SendQuerey as the place the results go; the adapter
	 * reads it directly, so it must exist before the adapter asks for rows.
	 */
	private BookResultList				m_BookInfoList = null;		//item list
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		m_Context = this;
        m_BookInfoList = new BookResultList();
        
        String strAuth;
        int nCount;
        Bundle extras = getIntent().getExtras();
		if(extras != null) 
		{
			// 받은 인텐트에서 데이터 꺼내기
			strAuth = extras.getString("AUTHOR");
			// getInt returns 0 when "COUNT" is absent, so a missing count is passed on to the
			// query as 0.
			nCount = extras.getInt("COUNT");
		}
		else
		{
			// Without extras there is no author to search for, so the screen closes before any
			// layout is set or query is sent.
			finish();
		    return;
		}
		
		setContentView(R.layout.view_list);
		
		//Main Title
		m_Text_Title = (TextView)findViewById(R.id.Text_Main_Title);
		m_Text_Title.setText("Show Author's Books - "+strAuth);
		
		//Book list
		m_List_Book = (ListView)findViewById(R.id.List_Item);
    	m_BookAdapter = new BookListAdapter(m_Context);
    	m_List_Book.setAdapter(m_BookAdapter);

    	// Called after the adapter is attached, so the success callback's notifyDataSetChanged
    	// reaches a list view that is already showing.
    	LoadBookListInfo(strAuth, nCount);
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	
    	//network
    	if(m_DataManager != null)
    	{
    		m_DataManager.Release();
    		m_DataManager = null;
    	}
    	
    	//data
    	if(m_BookInfoList != null)
	    {
	    	// Cleared before it is dropped; getCount checks for null, so a redraw after this point
	    	// reports zero rows.
	    	m_BookInfoList.Clear();
	    	m_BookInfoList = null;
	    }
	    
	    //adapter
    	if(m_BookAdapter != null)
	    {
	    	m_BookAdapter = null;
	    }
    	
        m_Context = null;
        Runtime.getRuntime().gc();
    }

    /************************************************************************
	 *
	 * 책 리스트 - 리스너
	 *
	 *************************************************************************/
    DataManager.ReseultListener OnBookListReceiveResult = new DataManager.ReseultListener() 
	{
		@Override
		public void Sucess(int nResult) 
		{
			// 데이터 갱신
			m_BookAdapter.notifyDataSetChanged();
		}

		@Override
		public void Error(int nResult) 
		{
			// OnViewFinish is run when the user confirms the message box.
			ShowMassageBox(getString(R.string.network_error_retry), getString(R.string.confirm), OnViewFinish); 
		}
		
		@Override
		public void ExtraAction(int nResult) 
		{
		}
	};
	
	View.OnClickListener OnBtnDetial = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Integer pos = (Integer)v.getTag();
			
			// pos is the row index that getView stored on the button; tapping the third row's
			// button gives 2.
			BookResult bookData = m_BookInfoList.GetDataFromIndex(pos);
			
			Intent intent = new Intent(v.getContext(), BookInfoSimpleView.class);
			Bundle bundle = new Bundle();
			// The BookResult is sent as a Parcelable under "CLASS" for the detail screen to read.
			bundle.putParcelable("CLASS", bookData);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};
	
    /************************************************************************
 	* 
 	* 책 리스트
 	*
 	*************************************************************************/
	private class BookListAdapter extends BaseAdapter 
	{
		private LayoutInflater m_Inflater;

		public BookListAdapter(Context context) 
		{
			m_Inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() 
		{
			int nCount = 0;
			if(m_BookInfoList != null)
			{
				nCount = m_BookInfoList.GetCount();
			}

			return nCount;
		}

		@Override
		public Object getItem(int position) 
		{
			// Returns the position itself rather than the book; getView fetches row data from
			// m_BookInfoList instead.
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			BookResult bookdata = m_BookInfoList.GetDataFromIndex(position);
			
			HolderBook holder;
			// Row views are reused. A new one is inflated and its child views are cached in a
			// HolderBook tag, while a recycled one gets its holder back from that tag.
			if (convertView == null) 
			{
				// 새 화면
				convertView = m_Inflater.inflate(R.layout.holder_book_list, null);
				
				holder = new HolderBook();
				holder.image = (CommonImageView)convertView.findViewById(R.id.Image_Book);
				holder.title = (TextView)convertView.findViewById(R.id.Text_Title);
				holder.publisher = (TextView)convertView.findViewById(R.id.Text_Publisher);
				holder.pubdate = (TextView)convertView.findViewById(R.id.Text_PubDate);

				holder.detail = (Button)convertView.findViewById(R.id.Btn_Detail);
				// The same listener serves every row; only the tag set below tells it which book
				// was tapped.
				holder.detail.setOnClickListener(OnBtnDetial);
				
				convertView.setTag(holder);
			} 
			else 
			{
				// 갱신
				holder = (HolderBook)convertView.getTag();
			}
			
			// 값 갱신
			holder.image.setImageURL(bookdata.GetImageUrl());
			// The title is parsed as HTML, so markup inside it shows as formatting rather than as
			// literal tags.
			holder.title.setText(Html.fromHtml(bookdata.GetTitle()));
			holder.publisher.setText(bookdata.GetPublisher());
			holder.pubdate.setText(bookdata.GetPubdate());
			// Set on every bind, not only when the row is created, because a recycled row may now
			// show a different position.
			holder.detail.setTag(position);

			return convertView;
		}
		
		public class HolderBook
		{
			public CommonImageView image;
			public TextView title;
			public TextView publisher; 
			public TextView pubdate;
			public Button detail;
		}
	}
	
	private void LoadBookListInfo(String strAuth, int nCount) 
	{
		// 네트웍 매니저
		m_DataManager = new DataManager(DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR);
		BookParam itemParameter = (BookParam)m_DataManager.getParams();
		itemParameter.nCategory = DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR;
		itemParameter.strTitle = strAuth;
		itemParameter.nCount = nCount;
		m_DataManager.setReseultListener(OnBookListReceiveResult);
		// m_BookInfoList is passed so the results land in the list the adapter reads;
		// OnBookListReceiveResult, set just before, is called when they arrive.
		m_DataManager.SendQuerey(m_Context, itemParameter, getString(R.string.loading_search), m_BookInfoList, true);
	}
}
