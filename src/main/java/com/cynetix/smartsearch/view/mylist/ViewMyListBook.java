/*
 * Lists the book entries read from the database's my-list data and opens a detail screen for the
 * row whose button is tapped. onCreate opens a DBAdapter, keeps the cursor from readMylistData and
 * binds it to the ListView through BookListAdapter. That adapter moves the one shared cursor to
 * each row it draws. The detail listener moves the same cursor to the position stored on the
 * tapped button, copies the row's columns into a BookResult and sends it to BookInfoView.
 * onDestroy closes the cursor and then the adapter, so m_Cursor must not be read after that.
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
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.book.BookInfoView;

/**
 * MyListBookAll Class for Android Smart Search.
 */
public class ViewMyListBook extends Activity {
    
    /** Context **/
    private Context m_Context;
    
    /** Database Adapter **/
    private DBAdapter m_DBAdapter;
    
    /** Database Cursor **/
    private Cursor m_Cursor;

    /** layout id list_book **/
    private ListView m_List_MyBook;
    
    /** Adapter id list_book **/
    private BookListAdapter m_MyBookAdapter;    
    
    /**
     * OnCreate(Bundle savedInstanceState) Method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The activity itself serves as the context for the DBAdapter and the adapter's inflater;
        // onDestroy clears it.
        m_Context    = this;
        
        m_DBAdapter = new DBAdapter(m_Context);
        // The adapter is opened before readMylistData is called and stays open as long as the
        // cursor is in use; it is closed only in onDestroy.
        m_DBAdapter.open();
        
        // 1 = book entries
        m_Cursor    = m_DBAdapter.readMylistData(1);
        
        setContentView(R.layout.view_tab_list);
        
        m_List_MyBook = (ListView)findViewById(R.id.List_Item);
        
        m_MyBookAdapter = new BookListAdapter(m_Context);
        // Setting the adapter lets the list call getCount and getView, and both read m_Cursor, so
        // the cursor has to be assigned before this line.
        m_List_MyBook.setAdapter(m_MyBookAdapter);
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
            // The cursor is closed before the DBAdapter it came from; the null checks let
            // onDestroy run even if onCreate did not finish.
            m_Cursor.close();
            m_Cursor = null;
        }
        
        if(m_DBAdapter!=null)
        {
            m_DBAdapter.close();
            m_DBAdapter = null;
        }
        
        m_MyBookAdapter = null;
        m_List_MyBook   = null;
        m_Context       = null;
        
        // This only requests a garbage collection, and the runtime is free to ignore it.
        Runtime.getRuntime().gc();
    }
    
    /**
     * OnClickListener Method.
     */
    View.OnClickListener OnBtnDetial = new View.OnClickListener()
    {
        // One listener is shared by every row's detail button, so the row is known only from the
        // Integer tag that getView puts on the button; for example, the button of the third row
        // carries tag 2, and the cursor is moved to position 2.
        public void onClick(View view)
        {
            Intent intent;
            
            Integer nPosition = (Integer)view.getTag();
            
            // getView moves this same cursor itself before each read, so leaving it on the tapped
            // row does not affect how later rows are drawn.
            m_Cursor.moveToPosition(nPosition);
            
            BookResult bookData = new BookResult();
            
            // The columns map by meaning here: name is the title, data1 the link, data2 the image
            // URL, data3 the author, data4 the price, data5 the discount, data6 the publisher,
            // data7 the date, data8 the ISBN and data9 the description.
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
            
            intent = new Intent(view.getContext(), BookInfoView.class);
            
            Bundle bundle = new Bundle();
            // The BookResult travels as a Parcelable under "CLASS", and the plain extras below
            // tell BookInfoView how to present it.
            bundle.putParcelable("CLASS", bookData);

            intent.putExtras(bundle);
            intent.putExtra("MODE", DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME);
            intent.putExtra("LOAD", false);
            // The title extra is the raw name column passed through Utils.convertHtmlTags and
            // trimmed, while the list row renders the same column with Html.fromHtml.
            intent.putExtra("TITLE", Utils.convertHtmlTags(m_Cursor.getString(m_Cursor.getColumnIndex("name"))).trim());
            intent.putExtra("MYSHOW", false);

            startActivity(intent);
        }
    };
    
    
    /***************************************************************************
     *                              ADAPTER                                    *
     ***************************************************************************/
    private class BookListAdapter extends BaseAdapter
    {
        private LayoutInflater m_Inflater;
        
        public BookListAdapter(Context context)
        {
            m_Inflater = LayoutInflater.from(context);
        }
        
        public int getCount()
        {
            // A null cursor gives a count of zero, so the list shows empty.
            return (m_Cursor != null) ? m_Cursor.getCount() : 0;
        }
        
        public Object getItem(int position)
        {
            // Rows are identified only by position; the data stays in the cursor and the adapter
            // holds no copy.
            return position;
        }
        
        public long getItemId(int position)
        {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent)
        {   
            HolderBook holder;
            // The cursor is positioned first, so every column read below belongs to this row.
            m_Cursor.moveToPosition(position);
            
            // A new view is inflated, searched for its children and given the listener only once;
            // recycled views reuse the holder stored in their tag.
            if (convertView == null)
            {   
                convertView = m_Inflater.inflate(R.layout.holder_my_list, null);
                
                holder = new HolderBook();
                
                holder.image        = (CommonImageView)convertView.findViewById(R.id.Image_Item);
                holder.title        = (TextView)convertView.findViewById(R.id.Text_Title);
                holder.publisher    = (TextView)convertView.findViewById(R.id.Text_Content1);
                holder.pubdate      = (TextView)convertView.findViewById(R.id.Text_Content2);
                holder.date         = (TextView)convertView.findViewById(R.id.Text_Date);
                holder.detail       = (Button)convertView.findViewById(R.id.Btn_Detail);
                
                // The listener is attached only when the view is created; the tag set at the end
                // of getView is what changes from row to row.
                holder.detail.setOnClickListener(OnBtnDetial);

                convertView.setTag(holder);
            }
            else
            {
                holder = (HolderBook)convertView.getTag();
            }
            
            holder.image.setImageURL(m_Cursor.getString(m_Cursor.getColumnIndex("data2")));
            holder.title.setText(Html.fromHtml(m_Cursor.getString(m_Cursor.getColumnIndex("name"))));
            holder.publisher.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data6")));
            holder.pubdate.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data7")));
            holder.date.setText(Utils.ConvertDate(m_Cursor.getString(m_Cursor.getColumnIndex("date"))));
            
            // The tag is reset on every bind, because a recycled view still carries the position
            // of the row it showed before.
            holder.detail.setTag(position);
            
            return convertView;
        }
        /**
         * Caches the children of one holder_my_list row, so findViewById runs only when the row is
         * first inflated.
         */
        public class HolderBook
        {
            public CommonImageView  image;
            public TextView         title;
            public TextView         publisher;
            public TextView         pubdate;
            public TextView         date;
            public Button           detail;
        }
    }
}
