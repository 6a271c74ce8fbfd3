/*
 * Lists the place (POI) entries from the database's my-list data and opens ViewPOIInfo for the row
 * whose detail button is tapped. onCreate opens a DBAdapter, reads the cursor and binds it to the
 * ListView through POIListAdapter. Rows show a bundled drawable chosen by a numeric code in data1
 * instead of a remote image. getView and the click listener share the one cursor, and each moves
 * it before reading. onDestroy closes the cursor before the database adapter.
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

/**
 * MyListStreetAll Class for Android Smart Search.
 */
public class ViewMyListStreet extends Activity {
    
    /** Context **/
    private Context m_Context;
    
    /** Database Adapter **/
    private DBAdapter m_DBAdapter;
    
    /** Database Cursor **/
    private Cursor m_Cursor;

    /** layout id list_POI **/
    private ListView m_List_MyPOI;
    
    /** Adapter id list_POI **/
    private POIListAdapter m_MyPOIAdapter;    
    
    /**
     * OnCreate(Bundle savedInstanceState) Method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The activity is the context for the database adapter, the inflater and the drawable
        // lookup in getView.
        m_Context    = this;
        
        m_DBAdapter = new DBAdapter(m_Context);
        // The adapter is opened before readMylistData and remains open until onDestroy closes it.
        m_DBAdapter.open();
        
        // 0 = POI entries
        m_Cursor    = m_DBAdapter.readMylistData(0);
        
        setContentView(R.layout.view_tab_list);
        
        m_List_MyPOI = (ListView)findViewById(R.id.List_Item);
        
        m_MyPOIAdapter = new POIListAdapter(m_Context);
        // Setting the adapter lets the list call getCount and getView against m_Cursor, so the
        // cursor is assigned first.
        m_List_MyPOI.setAdapter(m_MyPOIAdapter);
    }
    
    /**
     * OnDestroy() Method.
     */
    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        
        if(m_Cursor != null)
        {
            // The cursor is closed before its DBAdapter, and the null checks let onDestroy run
            // after a partial onCreate.
            m_Cursor.close();
            m_Cursor = null;
        }
        
        if(m_DBAdapter!=null)
        {
            m_DBAdapter.close();
            m_DBAdapter = null;
        }
        
        m_MyPOIAdapter = null;
        m_List_MyPOI   = null;
        m_Context      = null;
        // This only requests a garbage collection, which the runtime may skip.
        Runtime.getRuntime().gc();
    }
    
    /**
     * OnClickListener() Method.
     */
    View.OnClickListener OnBtnDetial = new View.OnClickListener()
    {
        // One listener serves every row; the position comes from the Integer tag set in getView,
        // e.g. tag 0 selects the first entry.
        public void onClick(View view)
        {
            Intent intent;
            
            Integer nPosition = (Integer)view.getTag();
            
            m_Cursor.moveToPosition(nPosition);
            
            intent = new Intent(view.getContext(), ViewPOIInfo.class);
            
            // Only an index is passed, not a parcel: data8 holds it as text, so "42" becomes 42,
            // and Integer.parseInt throws NumberFormatException if the text is not a decimal
            // integer.
            intent.putExtra("INDEX", Integer.parseInt(m_Cursor.getString(m_Cursor.getColumnIndex("data8"))));
            intent.putExtra("MYSHOW", false);
            
            startActivity(intent);
        }
    };
    
    
    /***************************************************************************
     *                              ADAPTER                                    *
     ***************************************************************************/
    private class POIListAdapter extends BaseAdapter
    {
        private LayoutInflater m_Inflater;
        
        public POIListAdapter(Context context)
        {
            m_Inflater = LayoutInflater.from(context);
        }
        
        public int getCount()
        {
            // A null cursor yields zero rows instead of a count taken from the cursor.
            return (m_Cursor != null) ? m_Cursor.getCount() : 0;
        }
        
        public Object getItem(int position)
        {
            // Rows are identified only by position, and the data is read from the cursor in
            // getView.
            return position;
        }
        
        public long getItemId(int position)
        {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent)
        {   
            HolderItem holder;
            // The cursor is positioned first, so the columns below belong to this row.
            m_Cursor.moveToPosition(position);
            
            // Only new views are inflated, searched for their children and given the listener;
            // recycled views reuse the holder from their tag.
            if (convertView == null)
            {   
                convertView = m_Inflater.inflate(R.layout.holder_my_list, null);
                
                holder = new HolderItem();
                
                holder.image        = (CommonImageView)convertView.findViewById(R.id.Image_Item);
                holder.title        = (TextView)convertView.findViewById(R.id.Text_Title);
                holder.content1     = (TextView)convertView.findViewById(R.id.Text_Content1);
                holder.content2     = (TextView)convertView.findViewById(R.id.Text_Content2);
                holder.date         = (TextView)convertView.findViewById(R.id.Text_Date);                
                holder.detail       = (Button)convertView.findViewById(R.id.Btn_Detail);
                
                holder.detail.setOnClickListener(OnBtnDetial);

                convertView.setTag(holder);
            }
            else
            {
                holder = (HolderItem)convertView.getTag();
            }
            
            // The "00" pattern pads the code to at least two digits, so code 7 gives "icon_ar_07"
            // and code 12 gives "icon_ar_12".
            DecimalFormat df = new DecimalFormat("00");
            
            //아이콘 변경작업.*******************************************************
            int nCode = Integer.parseInt(m_Cursor.getString(m_Cursor.getColumnIndex("data1")));
            // The data1 code is parsed with Integer.parseInt, which throws on non-numeric text,
            // and the padded name is resolved to a drawable id through Utils.getResID using
            // m_Context.
            holder.image.setImage(Utils.getResID(m_Context, "icon_ar_"+df.format(nCode), "drawable"));
            //**********************************************************************
            
            holder.title.setText(Html.fromHtml(m_Cursor.getString(m_Cursor.getColumnIndex("name"))));
            // content1 and content2 show data2 and data3 as plain text, without HTML rendering.
            holder.content1.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data2")));
            holder.content2.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data3")));
            holder.date.setText(Utils.ConvertDate(m_Cursor.getString(m_Cursor.getColumnIndex("date"))));
            
            // The tag is reset on every bind, because a recycled view would otherwise point at its
            // previous row.
            holder.detail.setTag(position);
            
            return convertView;
        }
        /**
         * Caches the children of one holder_my_list row, so findViewById runs only when the row is
         * first inflated.
         */
        public class HolderItem
        {
            public CommonImageView  image;
            public TextView         title;
            public TextView         content1;
            public TextView         content2;
            public TextView         date;
            public Button           detail;
        }
    }
}
