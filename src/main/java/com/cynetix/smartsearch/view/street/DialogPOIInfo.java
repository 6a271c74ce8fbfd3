/*
 * Shows a short info card for one POI, read from the local database by the INDEX extra. onCreate
 * opens the DBAdapter, reads the POI's row and fills in the icon, name, address, phone and a
 * distance from the current position kept in Configs. Tapping the icon or the distance opens
 * ViewPOIInfo for the same row and closes this card; onDestroy closes the cursor and the adapter.
 */
package com.cynetix.smartsearch.view.street;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;

import java.text.DecimalFormat;

public class DialogPOIInfo extends Activity {
	private Context m_Context = null;
	
	private DBAdapter m_DBAdapter = null; 
	private Cursor m_Cursor = null;
	
	private Configs m_Configs = null;
	
	private ImageView m_Image_POI;
	private TextView m_Text_Disance;
	private ImageView m_Btn_Close;
	
	private TextView m_Text_Name;
	private TextView m_Text_Content1;
	private TextView m_Text_Content2;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        m_Context = this;
        
        m_DBAdapter = new DBAdapter(m_Context);
        m_DBAdapter.open();
        
        m_Configs = (Configs)getApplicationContext();
        
        Intent intent = this.getIntent();
        // The starting intent must carry extras with an INDEX int, as DialogPOICluster supplies.
        int nIndex = intent.getExtras().getInt("INDEX");
        
        m_Cursor = m_DBAdapter.readPOIData(nIndex);
        
        setContentView(R.layout.dialog_poi_info);
        
        m_Image_POI = (ImageView)findViewById(R.id.Image_POI);
        m_Image_POI.setOnClickListener(OnBtnDetail);

        m_Text_Disance = (TextView)findViewById(R.id.Text_Distance);
        m_Text_Disance.setOnClickListener(OnBtnDetail);
        
        m_Btn_Close = (ImageView)findViewById(R.id.Btn_Close);
        m_Btn_Close.setOnClickListener(OnBtnClose);
        
        m_Text_Name = (TextView)findViewById(R.id.Text_Name);
        m_Text_Content1 = (TextView)findViewById(R.id.Text_Content1);
        m_Text_Content2 = (TextView)findViewById(R.id.Text_Content2);
        
    	// When no row is returned, the views keep their layout defaults, and OnBtnDetail does
    	// nothing because it checks the cursor too.
    	if(m_Cursor != null){
    		DecimalFormat df = new DecimalFormat("00");
    		int nCode = m_Cursor.getInt(m_Cursor.getColumnIndex("code"));
    		m_Image_POI.setImageResource(Utils.getResID(m_Context, "icon_ar_"+df.format(nCode), "drawable"));
    		
    		int nX = m_Cursor.getInt(m_Cursor.getColumnIndex("x"));
    		int nY = m_Cursor.getInt(m_Cursor.getColumnIndex("y"));
    		
    		Configs.PosInfo curpos = m_Configs.GetCurrentPos();

    		m_Text_Name.setText(m_Cursor.getString(m_Cursor.getColumnIndex("name")));
    		m_Text_Content1.setText(m_Cursor.getString(m_Cursor.getColumnIndex("address")));
    		m_Text_Content2.setText(m_Cursor.getString(m_Cursor.getColumnIndex("tel")));
    		
    		// The distance is computed here from the row's stored x and y columns against the
    		// current position, not passed in by the caller.
    		m_Text_Disance.setText(Utils.getDistanceString(curpos.nPosX, curpos.nPosY, nX, nY));
    	}
	}
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The adapter and cursor stay open for the activity's whole life because the click handler
		// reads the cursor later; setting the cursor to null makes that handler a no-op afterward.
		m_DBAdapter.close();
		
		if (m_Cursor != null){
    		m_Cursor.close();
    		m_Cursor = null;
    	}

	}
	
	View.OnClickListener OnBtnDetail = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(m_Cursor != null){
				Intent intent = new Intent(v.getContext(), ViewPOIInfo.class);
				// Forwards the row's _id column rather than the incoming INDEX, and setting MYSHOW
				// to true makes ViewPOIInfo show its save-to-list button.
				intent.putExtra("INDEX", m_Cursor.getInt(m_Cursor.getColumnIndex("_id")));
				intent.putExtra("MYSHOW", true);
 				startActivity(intent);
 				
				finish();
			}
		}
	};
	
	View.OnClickListener OnBtnClose = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};
}
