/*
 * Shows every saved My List row in one list, whatever its type, and uses the type column to decide
 * how each row is drawn and where its Detail button leads. A single database cursor, opened in
 * onCreate and closed in onDestroy, is shared by the adapter and the click listener, and each
 * moves it to a row before reading. Types 1, 3 and 0 are drawn and opened as book, movie and POI
 * entries. The dataN columns mean different things for each type, so which column fills a field
 * depends on the type.
 */
package com.cynetix.smartsearch.view.mylist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.book.BookInfoView;
import com.cynetix.smartsearch.view.movie.MovieInfoView;
import com.cynetix.smartsearch.view.street.ViewPOIInfo;

import java.text.DecimalFormat;

public class ViewMyListAll extends Activity {
	private Context m_Context; 
	private Cursor m_Cursor;
	private DBAdapter m_DBAdapter;
	private ListView m_List_MyItem;
	private ItemListAdapter m_MyItemAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// member 변수 초기화
		m_Context = this;
		
		// DataBase Open 및 데이터 읽기
		m_DBAdapter = new DBAdapter(m_Context);
		m_DBAdapter.open(); 
		// The cursor is assigned before setAdapter so that the adapter's first getCount sees the
		// rows.
		m_Cursor = m_DBAdapter.readMylistData(-1);
		
		// Layout 설정
		setContentView(R.layout.view_tab_list);
		m_List_MyItem = (ListView) findViewById(R.id.List_Item);		
		m_MyItemAdapter = new ItemListAdapter(m_Context);
		m_List_MyItem.setAdapter(m_MyItemAdapter);				
	}	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Closes the cursor before the database that produced it and nulls both, so getCount falls
		// back to 0.
		if (m_Cursor != null) 
		{ 
			m_Cursor.close(); 
			m_Cursor = null; 
		}	
		if (m_DBAdapter != null) 
		{ 
			m_DBAdapter.close(); 
			m_DBAdapter = null; 
		}	
		m_MyItemAdapter = null;
		m_List_MyItem = null;
		m_Context = null;
		
		Runtime.getRuntime().gc();		
	}
	
	View.OnClickListener OnBtnDetial = new View.OnClickListener(){
		public void onClick(View v) {
			Integer pos = (Integer) v.getTag();
			m_Cursor.moveToPosition(pos);
			
			// The row's type picks the target screen, and only types 1, 3 and 0 build an intent.
			int nType = m_Cursor.getInt(m_Cursor.getColumnIndex("type"));
			Intent intent = null;
			
			if (nType == 1)
			{				
				// Rebuilds the book from stored columns instead of loading it again. name is the
				// title, and data1 to data9 fill the URL, image URL, author, price, discount,
				// publisher, publication date, ISBN and description, in that order.
				BookResult bookData = new BookResult();
				bookData.SetTile(m_Cursor.getString(m_Cursor.getColumnIndex("name")));
				bookData.SetUrl(m_Cursor.getString(m_Cursor.getColumnIndex("data1")));
				bookData.SetImageUrl(m_Cursor.getString(m_Cursor.getColumnIndex("data2")));
				bookData.SetAuthor(m_Cursor.getString(m_Cursor.getColumnIndex("data3")));
				bookData.SetPrice(m_Cursor.getString(m_Cursor.getColumnIndex("data4")));
				bookData.SetDiscount(m_Cursor.getString(m_Cursor.getColumnIndex("data5")));
				bookData.SetPublisher(m_Cursor.getString(m_Cursor.getColumnIndex("data6")));
				bookData.SetPubdate(m_Cursor.getString(m_Cursor.getColumnIndex("data7")));
				bookData.SetISBN(m_Cursor.getString(m_Cursor.getColumnIndex("data8")));
				bookData.SetDescription(m_Cursor.getString(m_Cursor.getColumnIndex("data9")));
				
				intent = new Intent(v.getContext(), BookInfoView.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("CLASS", bookData);
				intent.putExtras(bundle);
				intent.putExtra("MODE", DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME);									
				// LOAD false travels with the parcel, and TITLE is the stored name run through
				// Utils.convertHtmlTags and trimmed.
				intent.putExtra("LOAD", false);												
				intent.putExtra("TITLE", Utils.convertHtmlTags(m_Cursor.getString(m_Cursor.getColumnIndex("name"))).trim());
			} 
			else if (nType == 3)
			{				
				MovieResult movieData = new MovieResult();
				movieData.SetMovieTile(m_Cursor.getString(m_Cursor.getColumnIndex("name")));
				movieData.SetUrl(m_Cursor.getString(m_Cursor.getColumnIndex("data1")));
				// The movie column order differs from books: data2 is the genre, data3 the image
				// URL, and the director takes two columns, data5 and data6.
				movieData.SetGene(m_Cursor.getString(m_Cursor.getColumnIndex("data2")));
				movieData.SetMovieImageUrl(m_Cursor.getString(m_Cursor.getColumnIndex("data3")));
				movieData.SetMakingDate(m_Cursor.getString(m_Cursor.getColumnIndex("data4")));				
				movieData.SetDirector(m_Cursor.getString(m_Cursor.getColumnIndex("data5")), m_Cursor.getString(m_Cursor.getColumnIndex("data6")));				
				movieData.SetActor(m_Cursor.getString(m_Cursor.getColumnIndex("data7")));
				movieData.SetRating(m_Cursor.getString(m_Cursor.getColumnIndex("data8")));

				intent = new Intent(v.getContext(), MovieInfoView.class);
				
				Bundle bundle = new Bundle();
				bundle.putParcelable("CLASS", movieData);
				intent.putExtras(bundle);
				intent.putExtra("LOAD", false);												
				intent.putExtra("TITLE", Utils.convertHtmlTags(m_Cursor.getString(m_Cursor.getColumnIndex("name"))).trim());
			} 
			else if (nType == 0)
			{								
				intent = new Intent(v.getContext(), ViewPOIInfo.class);			 
				// POI rows carry only an integer index parsed from data8, so a null or non-numeric
				// value throws NumberFormatException.
				intent.putExtra("INDEX", Integer.parseInt(m_Cursor.getString(m_Cursor.getColumnIndex("data8"))));										
			}								
			
			// A row of any other type has no detail screen.
			if (intent == null)
				return;
			// Added for each of the three types before the detail screen starts.
			intent.putExtra("MYSHOW", false);
			startActivity(intent);
		}
	};
	
	private class ItemListAdapter extends BaseAdapter 
	{
		public class HolderItem
	    {
			public CommonImageView image;
			public TextView title;
			public TextView content1;
			public TextView content2;
			public TextView date;
			public Button detail;
	    }
		
		private LayoutInflater m_Inflater;

		public ItemListAdapter(Context ctx)
		{
			m_Inflater = LayoutInflater.from(ctx);
		}

		public int getCount()
		{
			return (m_Cursor != null) ? m_Cursor.getCount() : 0;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}			
		
	    public View getView( int pos, View convertView, ViewGroup parent )  
	    {  
	    	// Moves the shared cursor to this row before the type and the columns below are read.
	    	m_Cursor.moveToPosition(pos);  

	    	HolderItem holder;
			// View holder reuse: child views are looked up once per inflated row and kept on its
			// tag, and the single Detail listener is attached only then.
			if(convertView == null){
				convertView = m_Inflater.inflate(R.layout.holder_my_list, null);
				
				holder = new HolderItem();
				
				holder.image = (CommonImageView) convertView.findViewById(R.id.Image_Item);
				holder.title = (TextView) convertView.findViewById(R.id.Text_Title);
				holder.content1 = (TextView) convertView.findViewById(R.id.Text_Content1);
				holder.content2 = (TextView) convertView.findViewById(R.id.Text_Content2);
				holder.date = (TextView) convertView.findViewById(R.id.Text_Date);
				holder.detail = (Button) convertView.findViewById(R.id.Btn_Detail);
				holder.detail.setOnClickListener(OnBtnDetial);
				
				convertView.setTag(holder);
			} else {
				holder = (HolderItem)convertView.getTag();
			}
						
			int nType = m_Cursor.getInt(m_Cursor.getColumnIndex("type"));			
			String strContent1 = null, strContent2 = null;
			
			// Each type reads its image and two text lines from different columns. Books use data2
			// for the image URL and data6 and data7 for text; movies use data3 with data5 and
			// data7.
			if (nType == 1)
			{
				String strImageUtl = m_Cursor.getString(m_Cursor.getColumnIndex("data2"));				
				strContent1 = m_Cursor.getString(m_Cursor.getColumnIndex("data6"));
				strContent2 = m_Cursor.getString(m_Cursor.getColumnIndex("data7"));
				
				holder.image.setImageURL(strImageUtl);
			}
			else if (nType == 3)
			{
				String strImageUtl = m_Cursor.getString(m_Cursor.getColumnIndex("data3"));								
				strContent1 = m_Cursor.getString(m_Cursor.getColumnIndex("data5"));
				strContent2 = m_Cursor.getString(m_Cursor.getColumnIndex("data7"));
								
				holder.image.setImageURL(strImageUtl);
			}
			else if (nType == 0)
			{
				// POI rows use a bundled drawable instead of a URL, so a code of 3 in data1
				// becomes icon_ar_03.
				DecimalFormat df = new DecimalFormat("00");
				int nCode = Integer.parseInt(m_Cursor.getString(m_Cursor.getColumnIndex("data1")));
				strContent1 = m_Cursor.getString(m_Cursor.getColumnIndex("data2"));
				strContent2 = m_Cursor.getString(m_Cursor.getColumnIndex("data3"));

				holder.image.setImage(Utils.getResID(m_Context, "icon_ar_" + df.format(nCode), "drawable"));
			}
			else
			{
				// Other types show the placeholder, not a recycled row's image.
				holder.image.setImageURL(null);
			}
			holder.title.setText(Html.fromHtml(m_Cursor.getString(m_Cursor.getColumnIndex("name"))));
			// For an unlisted type both strings stay null, which TextView shows as empty text, so
			// a recycled row keeps none of its old lines.
			holder.content1.setText(strContent1);
			holder.content2.setText(strContent2);
			holder.date.setText(Utils.ConvertDate(m_Cursor.getString(m_Cursor.getColumnIndex("date"))));
			// Refreshed on every bind so the shared listener reads this row's position even in a
			// recycled view.
			holder.detail.setTag(pos);												
		        	        	    	        
	    	return convertView;  	        
	    }  										
	};		
}
