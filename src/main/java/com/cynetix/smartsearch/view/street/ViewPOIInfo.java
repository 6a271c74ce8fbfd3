/*
 * Full detail page for one POI from the local database, keyed by the INDEX extra. onCreate opens
 * the DBAdapter, reads the row and fills in the icon, titles, address and phone. The cursor stays
 * open so the button handlers can read more columns later. The handlers save the POI to the user's
 * list, open the map either by database ID or by raw code and coordinates, or open the dialer with
 * the phone number; onDestroy releases the cursor and the adapter.
 */
package com.cynetix.smartsearch.view.street;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.MylistData;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.ViewMap;

import java.text.DecimalFormat;

public class ViewPOIInfo extends CommonActivity {
	private Context m_Context;

	private DBAdapter m_DBAdapter = null; 
	private Cursor m_Cursor = null;
	
	private TextView m_Text_MainTitle;
	private TextView m_Text_Title;
	
	private ImageView m_Image_POI;
	
	private TextView m_Text_Address;
	private TextView m_Text_Tel;
	
	private Button m_Btn_MyList;
	private Button m_Btn_Map;
	private Button m_Btn_Tel;
	private Button m_Btn_1Km;
	
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		m_Context = this;		
		
		m_DBAdapter = new DBAdapter(m_Context);
        m_DBAdapter.open();
        
        Bundle extras = getIntent().getExtras();
        int nIndex = extras.getInt("INDEX");
        // A missing MYSHOW extra reads as false, so the save button is hidden unless the caller
        // asks for it.
        boolean bMyshow = extras.getBoolean("MYSHOW");
		
		m_Cursor = m_DBAdapter.readPOIData(nIndex);

		setContentView(R.layout.view_info_street);
		
		m_Btn_MyList = (Button)findViewById(R.id.Btn_MyList);
		m_Btn_MyList.setOnClickListener(OnBtnMyList);
		if(bMyshow)
			m_Btn_MyList.setVisibility(View.VISIBLE);
		else
			m_Btn_MyList.setVisibility(View.GONE);
		
		m_Image_POI = (ImageView)findViewById(R.id.Image_POI);
		
		m_Text_MainTitle = (TextView)findViewById(R.id.Text_Main_Title);
		m_Text_Title = (TextView)findViewById(R.id.Text_Title);
		
		m_Text_Address = (TextView)findViewById(R.id.Text_Address);
		m_Text_Tel = (TextView)findViewById(R.id.Text_Tel);
		
		m_Btn_Map = (Button)findViewById(R.id.Btn_Map);
		m_Btn_Map.setOnClickListener(OnBtnMap);
		m_Btn_Tel = (Button)findViewById(R.id.Btn_Tel);
		m_Btn_Tel.setOnClickListener(OnBtnTel);
		m_Btn_1Km = (Button)findViewById(R.id.Btn_1Km);
		// The 1Km button shares OnBtnMap with the map button, and the handler tells the two apart
		// by which view was clicked.
		m_Btn_1Km.setOnClickListener(OnBtnMap);
		
    	if(m_Cursor != null){ 
    		DecimalFormat df = new DecimalFormat("00");
    		int nCode = m_Cursor.getInt(m_Cursor.getColumnIndex("code"));
    		m_Image_POI.setImageResource(Utils.getResID(m_Context, "icon_ar_"+df.format(nCode), "drawable"));
    		
    		m_Text_MainTitle.setText(m_Cursor.getString(m_Cursor.getColumnIndex("name")));
    		m_Text_Title.setText(m_Cursor.getString(m_Cursor.getColumnIndex("name")));
    		m_Text_Address.setText(m_Cursor.getString(m_Cursor.getColumnIndex("address")));
    		m_Text_Tel.setText(m_Cursor.getString(m_Cursor.getColumnIndex("tel")));
    	}
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		m_DBAdapter.close();
		// Released here rather than after onCreate because the button handlers keep reading the
		// cursor while the activity lives.
		if (m_Cursor != null){
    		m_Cursor.close();
    		m_Cursor = null;
    	}
		
		m_Context = null;
		
		Runtime.getRuntime().gc();
	}
	
	View.OnClickListener OnBtnWeb = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	View.OnClickListener OnBtnMyList = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_Cursor != null){
				MylistData mypoi = new MylistData();
					
				// Eight values fill strData1 to strData8, matching nDataCnt, and strData9 and
				// strData10 are left as empty strings; numeric columns are stored as text, so x
				// 12345 becomes "12345".
				mypoi.nType = 0;
				mypoi.strName = m_Cursor.getString(m_Cursor.getColumnIndex("name"));			// 타이틀 이름
				mypoi.strData1 = String.valueOf(m_Cursor.getInt(m_Cursor.getColumnIndex("code")));			// 종류별코드
				mypoi.strData2 = m_Cursor.getString(m_Cursor.getColumnIndex("address"));			// 주소
				mypoi.strData3 = m_Cursor.getString(m_Cursor.getColumnIndex("tel"));			// 전화번호
				mypoi.strData4 = String.valueOf(m_Cursor.getInt(m_Cursor.getColumnIndex("x")));			// x좌표
				mypoi.strData5 = String.valueOf(m_Cursor.getInt(m_Cursor.getColumnIndex("y")));			// y좌표
				mypoi.strData6 = String.valueOf(m_Cursor.getDouble(m_Cursor.getColumnIndex("longitude")));	// 경도
				mypoi.strData7 = String.valueOf(m_Cursor.getDouble(m_Cursor.getColumnIndex("latitude")));	// 위도
				mypoi.strData8 = String.valueOf(m_Cursor.getInt(m_Cursor.getColumnIndex("_id")));	// 고유ID
				mypoi.strData9 = "";
				mypoi.strData10 = "";
				mypoi.nDataCnt = 8;
				mypoi.strDate = Utils.GetCurDateTimeString4();
					
				// db에 저장
				m_DBAdapter.insertMyList(mypoi);
				
				ShowMassageBox(getString(R.string.saved));
			}
		}
	};
	
	View.OnClickListener OnBtnMap = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// With no row there is nothing to locate, so the map is not opened.
			if(m_Cursor == null)
				return;
			Intent intent = new Intent(m_Context, ViewMap.class);

			intent.putExtra("MODE", Defines.ViewMode.VIEWMODE_AR);
			
			// The map button sends only the row's _id, while the 1Km button sends INDEX -1 plus
			// the code and the x and y values, so the map receives the position directly.
			if(v.equals(m_Btn_Map)){	// DB 자료를 활용하여 표시
				intent.putExtra("INDEX", m_Cursor.getInt(m_Cursor.getColumnIndex("_id")));
			}
			else{						// 넘어온 자료를 활용하여 표시
				intent.putExtra("INDEX", -1);
				intent.putExtra("CODE", m_Cursor.getInt(m_Cursor.getColumnIndex("code")));
				intent.putExtra("POSX", m_Cursor.getInt(m_Cursor.getColumnIndex("x")));
				intent.putExtra("POSY", m_Cursor.getInt(m_Cursor.getColumnIndex("y")));
			}
			
			startActivity(intent);
		}
	};
	
	View.OnClickListener OnBtnTel = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_Cursor != null){
				String strTel = m_Cursor.getString(m_Cursor.getColumnIndex("tel"));

				// Null or empty numbers are skipped; otherwise dashes and spaces are stripped, so
				// "12-345 678" becomes the URI "tel:12345678".
				if(strTel != null && strTel.length() > 0){
					strTel = strTel.replace("-", "").replace(" ", "");
					strTel = "tel:" + strTel;
					// ACTION_DIAL opens the dialer with the number filled in but does not place
					// the call itself.
					Intent DialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(strTel));
					DialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(DialIntent);
				}
			}
		}
	};

}
