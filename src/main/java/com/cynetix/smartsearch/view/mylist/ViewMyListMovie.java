/*
 * Lists the movie entries from the database's my-list data and opens MovieInfoView for the row
 * whose detail button is tapped. onCreate opens a DBAdapter, reads the movie cursor and binds it
 * to the ListView through MovieListAdapter. Both the adapter's getView and the click listener move
 * that single cursor, and each one positions it before reading any columns. A row's position
 * reaches the listener through the tag on its button. onDestroy closes the cursor before the
 * database adapter and then drops the view references.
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
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.movie.MovieInfoView;

/**
 * MyListMovieAll Class for Android Smart Search.
 */
public class ViewMyListMovie extends Activity {
    
    /** Context **/
    private Context m_Context;
    
    /** Database Adapter **/
    private DBAdapter m_DBAdapter;
    
    /** Database Cursor **/
    private Cursor m_Cursor;

    /** layout id list_movie **/
    private ListView m_List_MyMovie;
    
    /** Adapter id list_movie **/
    private MovieListAdapter m_MyMovieAdapter;    
    
    /**
     * OnCreate(Bundle savedInstanceState) Method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The activity serves as the context for the database adapter and the inflater, and the
        // reference is cleared in onDestroy.
        m_Context    = this;
        
        m_DBAdapter = new DBAdapter(m_Context);
        // The adapter is opened before readMylistData and is kept open while the cursor is used;
        // onDestroy closes it.
        m_DBAdapter.open();
        
        // 3 = movie entries
        m_Cursor    = m_DBAdapter.readMylistData(3);
        
        setContentView(R.layout.view_tab_list);
        
        m_List_MyMovie = (ListView)findViewById(R.id.List_Item);
        
        m_MyMovieAdapter = new MovieListAdapter(m_Context);
        // Once the adapter is set, the list calls getCount and getView, which both need m_Cursor,
        // so the cursor is read before this line.
        m_List_MyMovie.setAdapter(m_MyMovieAdapter);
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
            // The cursor is closed first, then its DBAdapter; the null checks cover an onCreate
            // that stopped early.
            m_Cursor.close();
            m_Cursor = null;
        }
        
        if(m_DBAdapter != null)
        {
            m_DBAdapter.close();
            m_DBAdapter = null;
        }
        
        m_MyMovieAdapter = null;
        m_List_MyMovie   = null;
        m_Context        = null;
        
        // This only asks the runtime for a collection, and the runtime may not perform one.
        Runtime.getRuntime().gc();
    }
    
    /**
     * OnClickListener Method.
     */
    View.OnClickListener OnBtnDetial = new View.OnClickListener()
    {
        // Every row's button shares this listener; the Integer tag written by getView identifies
        // the row, e.g. tag 4 moves the cursor to the fifth entry.
        public void onClick(View view)
        {
            Intent intent;
            
            Integer nPosition = (Integer)view.getTag();
            
            m_Cursor.moveToPosition(nPosition);
            
            MovieResult movieData = new MovieResult();
            
            //새롭게 주입되야되는 변수.
            movieData.SetMovieTile(m_Cursor.getString(m_Cursor.getColumnIndex("name")));
            // Movie columns differ from the book layout: data1 is the link, data2 the genre, data3
            // the image URL, data4 the production date, data7 the actors and data8 the rating.
            movieData.SetUrl(m_Cursor.getString(m_Cursor.getColumnIndex("data1")));
            movieData.SetGene(m_Cursor.getString(m_Cursor.getColumnIndex("data2")));
            movieData.SetMovieImageUrl(m_Cursor.getString(m_Cursor.getColumnIndex("data3")));
            movieData.SetMakingDate(m_Cursor.getString(m_Cursor.getColumnIndex("data4")));
            // The director setter takes two columns, data5 and data6, while the list row shows
            // only data5.
            movieData.SetDirector(m_Cursor.getString(m_Cursor.getColumnIndex("data5")),m_Cursor.getString(m_Cursor.getColumnIndex("data6")));
            movieData.SetActor(m_Cursor.getString(m_Cursor.getColumnIndex("data7")));
            movieData.SetRating(m_Cursor.getString(m_Cursor.getColumnIndex("data8")));
            
            intent = new Intent(view.getContext(), MovieInfoView.class);
            
            Bundle bundle = new Bundle();
            // The MovieResult travels to MovieInfoView as a Parcelable under "CLASS".
            bundle.putParcelable("CLASS", movieData);

            intent.putExtras(bundle);
            // Unlike the book screen, no MODE extra is sent; only LOAD, TITLE and MYSHOW go along
            // with the parcel.
            intent.putExtra("LOAD", false);
            // The title is the raw name column passed through Utils.convertHtmlTags and trimmed,
            // while the row uses Html.fromHtml on the same value.
            intent.putExtra("TITLE", Utils.convertHtmlTags(m_Cursor.getString(m_Cursor.getColumnIndex("name"))).trim());
            intent.putExtra("MYSHOW", false);

            startActivity(intent);
        }
    };
    
    
    /***************************************************************************
     *                              ADAPTER                                    *
     ***************************************************************************/
    private class MovieListAdapter extends BaseAdapter
    {
        private LayoutInflater m_Inflater;
        
        public MovieListAdapter(Context context)
        {
            m_Inflater = LayoutInflater.from(context);
        }
        
        public int getCount()
        {
            // With no cursor the count is zero and the list stays empty.
            return (m_Cursor != null) ? m_Cursor.getCount() : 0;
        }
        
        public Object getItem(int position)
        {
            // Items are identified by position alone; the cursor holds the actual data.
            return position;
        }
        
        public long getItemId(int position)
        {
            return position;
        }
        
        public View getView(int position, View convertView, ViewGroup parent)
        {   
            HolderMovie holder;
            // The cursor is positioned before any view work, so all columns read below come from
            // this row.
            m_Cursor.moveToPosition(position);
            
            // Only freshly inflated rows look up their children and get the listener; recycled
            // rows take their holder from the tag.
            if (convertView == null)
            {   
                convertView = m_Inflater.inflate(R.layout.holder_my_list, null);
                
                holder = new HolderMovie();
                
                holder.image        = (CommonImageView)convertView.findViewById(R.id.Image_Item);
                
                holder.title        = (TextView)convertView.findViewById(R.id.Text_Title);
                holder.director     = (TextView)convertView.findViewById(R.id.Text_Content1);
                holder.actor        = (TextView)convertView.findViewById(R.id.Text_Content2);
                holder.date         = (TextView)convertView.findViewById(R.id.Text_Date);
                
                holder.detail       = (Button)convertView.findViewById(R.id.Btn_Detail);
                
                // The listener is attached once per created view, and the per-row tag below is
                // what tells rows apart.
                holder.detail.setOnClickListener(OnBtnDetial);

                convertView.setTag(holder);
            }
            else
            {
                holder = (HolderMovie)convertView.getTag();
            }
            
            // The image URL for movies is in data3, not data2 as in the book list.
            holder.image.setImageURL(m_Cursor.getString(m_Cursor.getColumnIndex("data3")));
            holder.title.setText(Html.fromHtml(m_Cursor.getString(m_Cursor.getColumnIndex("name"))));
            holder.director.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data5")));
            holder.actor.setText(m_Cursor.getString(m_Cursor.getColumnIndex("data7")));
            holder.date.setText(Utils.ConvertDate(m_Cursor.getString(m_Cursor.getColumnIndex("date"))));
            
            // Rewritten on every bind, because a recycled row would otherwise keep the position of
            // the entry it showed before.
            holder.detail.setTag(position);
            
            return convertView;
        }
        /**
         * Holds the child views of one holder_my_list row, so findViewById runs only when the row
         * is first inflated.
         */
        public class HolderMovie
        {
            public CommonImageView  image;
            public TextView         title;
            public TextView         director;
            public TextView         actor;
            public TextView         date;
            public Button           detail;
        }
    }
}
