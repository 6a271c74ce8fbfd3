/*
 * Shows one list of saved My List rows read from the local database. Each row has a coded icon, a
 * title, two text lines, a date and a Detail button. onCreate opens the DBAdapter and takes a
 * single cursor that both the list adapter and the Detail click listener read, each moving it to a
 * row before reading columns. onDestroy closes the cursor, then the database, and clears the
 * fields.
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
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.street.ViewPOIInfo;

import java.text.DecimalFormat;

public class ViewMyList2 extends Activity {
	private Context m_Context; 
	private TextView m_Text_MainTitle;
	/**
	 * Shared by getView and the Detail listener, so its position changes with every row bound or
	 * clicked and no code may assume where it points.
	 */
	private Cursor m_Cursor;
	private DBAdapter m_DBAdapter;
	private ListView m_List_MyPOI;
	private POIListAdapter m_MyPOIAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// member 변수 초기화
		m_Context = this;
		
		// Layout 설정
		setContentView(R.layout.view_mylist2);
		m_Text_MainTitle = (TextView) findViewById(R.id.Text_Main_Title);
		m_Text_MainTitle.setText("My List");
		
		// DataBase Open 및 데이터 읽기
		m_DBAdapter = new DBAdapter(m_Context);
		m_DBAdapter.open(); 
		// The cursor is read before the adapter is attached because getCount reports its row
		// count, and it stays open until onDestroy.
		m_Cursor = m_DBAdapter.readMylistData(0);
		
		m_List_MyPOI = (ListView) findViewById(R.id.List_Item);
		m_MyPOIAdapter = new POIListAdapter(m_Context);		
		m_List_MyPOI.setAdapter(m_MyPOIAdapter);				
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
		
		// Once the cursor is nulled, getCount returns 0, so a later layout pass sees an empty list
		// rather than a closed cursor.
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
		m_MyPOIAdapter = null;
		m_List_MyPOI = null;
		m_Context = null;
		
		Runtime.getRuntime().gc();		
	}
	
	/**
	 * The button's tag is the row position stored by getView. data8 of that row is parsed as an
	 * integer and passed as INDEX, so a null or non-numeric value there throws
	 * NumberFormatException.
	 */
	View.OnClickListener OnBtnDetial = new View.OnClickListener(){
		public void onClick(View v) {
			Integer pos = (Integer) v.getTag();
			m_Cursor.moveToPosition(pos);
			
			Intent intent = new Intent(v.getContext(), ViewPOIInfo.class);			 
			intent.putExtra("INDEX", Integer.parseInt(m_Cursor.getString(m_Cursor.getColumnIndex("data8"))));										
			intent.putExtra("MYSHOW", false);
			startActivity(intent);			
		}
	};
	
	private class POIListAdapter extends BaseAdapter 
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

		public POIListAdapter(Context ctx)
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
	    	m_Cursor.moveToPosition(pos);  

	    	HolderItem holder;
			// Recycled rows are reused: child views are looked up once and kept in a HolderItem on
			// the row's tag. The click listener is attached only at creation because it is the
			// same for every row.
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

			// Pads the integer code in data1 to two digits to pick a drawable by name, so code 7
			// gives icon_ar_07 and code 12 gives icon_ar_12.
			DecimalFormat df = new DecimalFormat("00");
			int nCode = Integer.parseInt(m_Cursor.getString(m_Cursor.getColumnIndex("data1")));
			holder.image.setImage(Utils.getResID(m_Context, "icon_ar_" + df.format(nCode), "drawable"));
			// The name is parsed as HTML, so stored markup appears as styled text rather than
			// literal tags.
			holder.title.setText(Html.fromHtml(m_Cursor.getString(m_Cursor.getColumnIndex("name"))));
			holder.content1.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data2")));
			holder.content2.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data3")));
			holder.date.setText(Utils.ConvertDate(m_Cursor.getString(m_Cursor.getColumnIndex("date"))));
			// Set on every bind, recycled rows included, so the shared listener always reads the
			// position the row now shows.
			holder.detail.setTag(pos);
		        	        	    	        
	    	return convertView;  	        
	    }  										
	};		
}
