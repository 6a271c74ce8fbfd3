/*
 * Shows one movie's details with web search, director, theater and save actions, plus up to three
 * related video clips. When the extra "LOAD" is true, the movie comes from a DataManager query by
 * title, and its success listener copies the fields into the text views. Otherwise it arrives as a
 * ready MovieResult parceled under "CLASS". Either way, TaskVideoLoad searches for videos of the
 * title in the background and fills m_ListVideo. It then loads each clip into one of the preset
 * WebViews and its caption on the UI thread. onDestroy cancels the task, blanks the WebViews and
 * releases the query manager.
 */
package com.cynetix.smartsearch.view.movie;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.MylistData;
import com.cynetix.smartsearch.data.movie.MovieParam;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.ViewMap;
import com.cynetix.smartsearch.view.ViewWeb;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieInfoView extends CommonActivity 
{
	private Context 					m_Context;
	
	private CommonImageView				m_Image_Movie;
	private Button						m_Btn_MyList;
	private TextView					m_Text_MainTitle;
	private TextView					m_Text_Date;
	private TextView					m_Text_Director;
	private TextView					m_Text_Actor;
	private TextView					m_Text_Rate;
	private ViewGroup					m_Btn_Review;
	private Button						m_Btn_Naver;
	private Button						m_Btn_Daum;
	private Button						m_Btn_Director;
	private Button						m_Btn_Theater;

	private DataManager					m_DataManager = null;
	/**
	 * Starts as an empty MovieResult that the query fills in place; when the movie comes through
	 * the intent, the parceled object replaces it.
	 */
	private MovieResult 				m_MovieInfoData = null;
	
	private TaskVideoLoad				m_Task = null;
	/**
	 * Written by TaskVideoLoad in the background and read by onPostExecute and OnVideo; entry i
	 * belongs to slot i of the two arrays below.
	 */
	private ArrayList<VideoData> 		m_ListVideo = null;
	/**
	 * One WebView and one caption per video slot, Defines.MAX_VIDEO of each.
	 */
	private WebView						m_Image_Video[]; 
	private TextView					m_Text_Video[];
	
	private String						m_strTitle;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		m_Context = this;
		m_MovieInfoData = new MovieResult();
		m_ListVideo = new ArrayList<VideoData>();
		
		boolean 			bLoad;
		boolean 			bMyshow;
		
		//parse
        Bundle extras = getIntent().getExtras();
        // Extras are read without a check, so this screen expects to be started with them; "LOAD"
        // chooses between querying and using the parceled movie below.
        bLoad = extras.getBoolean("LOAD");
        m_strTitle = extras.getString("TITLE");
        bMyshow = extras.getBoolean("MYSHOW");
	   
        setContentView(R.layout.view_info_movie);
        
        //button view
        m_Btn_MyList = (Button)findViewById(R.id.Btn_MyList);
        m_Btn_MyList.setOnClickListener(OnBtnMyList);
        // "MYSHOW" decides whether the save-to-my-list button is shown at all.
        if(bMyshow) m_Btn_MyList.setVisibility(View.VISIBLE);
        else m_Btn_MyList.setVisibility(View.GONE);
        
	    //info
	    m_Image_Movie = (CommonImageView)findViewById(R.id.Image_Movie);
	    m_Text_MainTitle = (TextView)findViewById(R.id.Text_Main_Title);
	    m_Text_Date = (TextView)findViewById(R.id.Text_Date);
	    m_Text_Director = (TextView)findViewById(R.id.Text_Director);
	    m_Text_Actor = (TextView)findViewById(R.id.Text_Actor);
	    m_Text_Rate = (TextView)findViewById(R.id.Text_Rate);
	    
        //button
        m_Btn_Review = (ViewGroup)findViewById(R.id.Btn_Review);
        m_Btn_Review.setOnClickListener(OnBtnWeb);
        m_Btn_Naver = (Button)findViewById(R.id.Btn_Naver);
        m_Btn_Naver.setOnClickListener(OnBtnWeb);
        m_Btn_Daum = (Button)findViewById(R.id.Btn_Daum);
        m_Btn_Daum.setOnClickListener(OnBtnWeb);
	    m_Btn_Director = (Button)findViewById(R.id.Btn_Director);
	    m_Btn_Director.setOnClickListener(OnBtnDirector);
	    m_Btn_Theater = (Button)findViewById(R.id.Btn_Theater);
	    m_Btn_Theater.setOnClickListener(OnBtnTheater);
        
	    //Video List
        m_Image_Video = new WebView[Defines.MAX_VIDEO];
        m_Text_Video = new TextView[Defines.MAX_VIDEO];
        
        for( int i=0 ; i<Defines.MAX_VIDEO ; i++ )
        {
    		// Slots are found by composed names; for i = 0 the names are "Image_Video1" and
    		// "Text_Video1", so the layout ids are numbered from 1.
    		m_Image_Video[i] = (WebView)findViewById(Utils.getResID(m_Context, "Image_Video"+(i+1), "id"));
    	    // Each slot runs scripts and plugins and opens zoomed out; it stays hidden until
    	    // onPostExecute gives it a clip.
    	    m_Image_Video[i].getSettings().setJavaScriptEnabled(true);
    	    m_Image_Video[i].getSettings().setPluginsEnabled(true);
    	    m_Image_Video[i].getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            m_Image_Video[i].setWebViewClient(new SmartWebViewClient());
    	    m_Image_Video[i].setVisibility(View.GONE);
    	    
	    	m_Text_Video[i]  = (TextView)findViewById(Utils.getResID(m_Context, "Text_Video"+(i+1), "id"));
        }
        
        //task
        if(m_Task != null)
        {
	        if(m_Task.getStatus() == AsyncTask.Status.RUNNING || m_Task.getStatus() == AsyncTask.Status.PENDING) 
	        {
	        	m_Task.cancel(true);
	        }
        	m_Task = null;
        }
        // The video search runs whichever way the movie data arrives, keyed by the "TITLE" extra.
        m_Task = new TaskVideoLoad();
        m_Task.execute(m_strTitle);
	    
        if(bLoad)	//load
        {
        	// Asks for a single result; OnMovieReceiveResult fills the views once it arrives.
        	LoadMovieInfo(m_strTitle, 1);
        }
        else //passing class
        {
        	// Replaces the MovieResult created above; each text view is set only when its field is
        	// present, otherwise it keeps its layout default.
        	m_MovieInfoData = getIntent().getParcelableExtra("CLASS");
        	if(m_MovieInfoData.GetMovieTitle() != null) m_Text_MainTitle.setText(Html.fromHtml(m_MovieInfoData.GetMovieTitle()));
        	if(m_MovieInfoData.GetMakingDate() != null) m_Text_Date.setText(m_MovieInfoData.GetMakingDate());
        	if(m_MovieInfoData.GetDirector() != null) m_Text_Director.setText(m_MovieInfoData.GetDirector());
        	if(m_MovieInfoData.GetActor() != null) m_Text_Actor.setText(m_MovieInfoData.GetActor());
        	if(m_MovieInfoData.GetRating() != null) m_Text_Rate.setText(m_MovieInfoData.GetRating());
        	m_Image_Movie.setImageURL(m_MovieInfoData.GetMovieImageUrl());
        }
        
    }
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
        
    	//task
        if(m_Task != null)
        {
	        if(m_Task.getStatus() == AsyncTask.Status.RUNNING || m_Task.getStatus() == AsyncTask.Status.PENDING) 
	        {
	        	m_Task.cancel(true);
	        }
        	m_Task = null;
        }
        
    	//Image
	    if(m_Image_Movie != null)
	    {
	    	m_Image_Movie.onDestroy();
	    	m_Image_Movie = null;
	    }
	    
    	//Video View
        for( int i=0 ; i<Defines.MAX_VIDEO ; i++ )
        {
        	// Loading empty HTML replaces whatever page the slot is showing before its reference
        	// is dropped.
        	m_Image_Video[i].loadData("", "text/html", "UTF-8");
        	m_Image_Video[i] = null;
        	m_Text_Video[i] = null;
        }
        
    	//network
    	if(m_DataManager != null)
    	{
    		m_DataManager.Release();
    		m_DataManager = null;
    	}
    	
    	//data
        m_MovieInfoData = null;
    	
        m_Context = null;
        Runtime.getRuntime().gc();
    }
    
	/************************************************************************
	 *
	 * Read Movie Info
	 *
	 *************************************************************************/
	DataManager.ReseultListener OnMovieReceiveResult = new DataManager.ReseultListener() 
	{
		@Override
		public void Sucess(int nResult) 
		{
        	// The query has written its fields into m_MovieInfoData; a null field leaves that
        	// view's current text in place.
        	if(m_MovieInfoData.GetMovieTitle() != null) m_Text_MainTitle.setText(Html.fromHtml(m_MovieInfoData.GetMovieTitle()));
        	if(m_MovieInfoData.GetMakingDate() != null) m_Text_Date.setText(m_MovieInfoData.GetMakingDate());
        	if(m_MovieInfoData.GetDirector() != null) m_Text_Director.setText(m_MovieInfoData.GetDirector());
        	if(m_MovieInfoData.GetActor() != null) m_Text_Actor.setText(m_MovieInfoData.GetActor());
        	if(m_MovieInfoData.GetRating() != null) m_Text_Rate.setText(m_MovieInfoData.GetRating());
        	m_Image_Movie.setImageURL(m_MovieInfoData.GetMovieImageUrl());
		}

		@Override
		public void Error(int nResult) 
		{
			ShowMassageBox(getString(R.string.network_error_retry), getString(R.string.confirm), OnViewFinish); 
		}
		
		@Override
		public void ExtraAction(int nResult) 
		{
		}
	};
	
	View.OnClickListener OnBtnWeb = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			String strUrl = null;
			if(m_MovieInfoData != null)
			{
				try 
				{
					// Any <strong> tags are removed from the title, so only plain text is encoded
					// into the search URLs.
					String strTemp = m_MovieInfoData.GetMovieTitle().replace("<strong>", "").replace("</strong>", "");
					// The tapped view picks the target: Naver or Daum search pages for the title,
					// or the movie's own link for the review area.
					if(v.equals(m_Btn_Naver))
					{
						strUrl = "http://search.naver.com/search.naver?where=nexearch&query=";
						// UTF-8 URL encoding turns spaces into "+" and other non-ASCII or reserved
						// characters into percent escapes.
						strUrl += URLEncoder.encode(strTemp, "UTF-8");
						strUrl += "&sm=top_hty&fbm=0";
					}
					else if(v.equals(m_Btn_Daum))
					{
						strUrl = "http://search.daum.net/search?w=tot&t__nil_searchbox=btn&q=";
						strUrl += URLEncoder.encode(strTemp, "UTF-8");
					}
					else
					{
						strUrl = m_MovieInfoData.GetUrl();
					}
				} 
				catch (UnsupportedEncodingException e) 
				{
					e.printStackTrace();
				}
				
				// strUrl stays null when there is no link, and then nothing opens.
				if(strUrl != null)
				{
					Intent intent = new Intent(m_Context, ViewWeb.class);
					intent.putExtra("URL", strUrl);
					startActivity(intent);
				}
			}
		}
	};
	
	View.OnClickListener OnBtnDirector = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(m_MovieInfoData != null)
			{
				Intent intent = new Intent(m_Context, MovieSearchView.class);
				// MovieSearchView is opened in director mode with the director's name as the key
				// and the director code.
				intent.putExtra("MODE", DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR);
				intent.putExtra("KEY", m_MovieInfoData.GetDirector());
				intent.putExtra("CODE", m_MovieInfoData.GetDirectorCode());
				startActivity(intent);
			}
		}
	};
	
	View.OnClickListener OnBtnTheater = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Intent mapView = new Intent(m_Context, ViewMap.class);
			// The map view is told only the mode; no movie data is passed to it.
			mapView.putExtra("MODE", Defines.ViewMode.VIEWMODE_MOVIE);
			startActivity(mapView);
		}
	};
	
	View.OnClickListener OnBtnMyList = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			if(m_MovieInfoData != null)
			{
				DBAdapter dbadapter = new DBAdapter(m_Context);
				// The record is built from the current movie fields, stamped with the current
				// time, and inserted on every tap; the database is opened before the insert and
				// closed after it.
				dbadapter.open();
				
				MylistData mymovie = new MylistData();
				mymovie.nType = 3;
				mymovie.strName = m_MovieInfoData.GetMovieTitle();
				mymovie.strData1 = m_MovieInfoData.GetUrl();
				mymovie.strData2 = m_MovieInfoData.GetGene();
				mymovie.strData3 = m_MovieInfoData.GetMovieImageUrl();
				mymovie.strData4 = m_MovieInfoData.GetMakingDate();
				mymovie.strData5 = m_MovieInfoData.GetDirector();
				mymovie.strData6 = m_MovieInfoData.GetDirectorCode();
				mymovie.strData7 = m_MovieInfoData.GetActor();
				mymovie.strData8 = m_MovieInfoData.GetRating();
				mymovie.strData9 = "";
				mymovie.strData10 = "";
				mymovie.strDate = Utils.GetCurDateTimeString4();
				mymovie.nDataCnt = 8;
				dbadapter.insertMyList(mymovie);
				dbadapter.close();
				
				ShowMassageBox(getString(R.string.saved));
			}
		}
	};
	
	private void LoadMovieInfo(String strTitle, int nCount) 
	{
		// 네트웍 매니저
		m_DataManager = new DataManager(DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_CATEGORY);
		MovieParam itemParameter = (MovieParam)m_DataManager.getParams();
		itemParameter.nCategory = DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_CATEGORY;
		itemParameter.strTitle = strTitle;
		itemParameter.nCount = nCount;
		m_DataManager.setReseultListener(OnMovieReceiveResult);
		// m_MovieInfoData is the target the query fills, which is why the success listener reads
		// the result from it.
		m_DataManager.SendQuerey(m_Context, itemParameter, getString(R.string.loading_search), m_MovieInfoData, true);
	}

    /************************************************************************
 	* 
 	* Web Client
 	*
 	*************************************************************************/
	private class SmartWebViewClient extends WebViewClient
	{
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url)
    	{
			boolean bResult = false;
    		// Plain http links load inside the same WebView and are reported as handled.
    		if (url.startsWith("http://"))
			{
				view.loadUrl(url);
				bResult = true;
			}
    		else 
    		{
			    // Any other scheme, https included, is handed to an outside app as a browsable
			    // view intent, tagged with this app's package name.
			    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			    intent.addCategory(Intent.CATEGORY_BROWSABLE);
			    intent.putExtra("com.android.browser.application_id", getPackageName());
			    try 
			    {
			        startActivity(intent);
			        bResult = true;
			    } 
			    catch (ActivityNotFoundException ex) 
			    {
			    	
			    }
			}
	    	
	    	// false is returned only when no app accepts the intent, which leaves the WebView to
	    	// load the URL itself.
	    	return bResult;
		}
        
        @Override
        public void onPageFinished(WebView view, String url)
        {
        	super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }
    }
    
    /************************************************************************
 	* 
 	* Video Load Task : 비동기 로드 (동영상)
 	*
 	*************************************************************************/
	private class VideoData
	{
		public String strName;
		public String strImageUrl;
		public String strVideoUrl;
	}
    
	View.OnClickListener OnVideo = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			Integer pos = (Integer)v.getTag();
			
			// pos is the index that onPostExecute stored as the caption's tag.
			VideoData data = m_ListVideo.get(pos);
			
			Intent intent = new Intent(m_Context, ViewWeb.class);
			intent.putExtra("URL", data.strVideoUrl);
			v.getContext().startActivity(intent);
		}
	};
	
	private class TaskVideoLoad extends	AsyncTask<Object, Object, Object>
	{
		@Override
		protected Object doInBackground(Object... params)
		{
			String strKey = (String)params[0];
			
			try
			{
				// The title is URL-encoded before it becomes the q parameter.
				strKey = URLEncoder.encode(strKey, "UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				e.printStackTrace();
				return null;
			}
			
			String strUtl = "https://ajax.googleapis.com/ajax/services/search/video?hl=ko&rsz=small&v=1.0"; 

			String strCategory = "&q=";
			strCategory += strKey;
			
			URL url = null;
			try 
			{
				url = new URL(strUtl + strCategory);
			} 
			catch (MalformedURLException e) 
			{
				e.printStackTrace();
			}
	
			URLConnection connection = null;      
			try
			{
				connection = url.openConnection();
			}
			catch(IOException e) 
			{
				e.printStackTrace();
			}
	
			String inputLine;
			// A Referer header is added before the response is read.
			connection.addRequestProperty("Referer", "http://www.appmaker.example");
			StringBuilder builder = new StringBuilder(); 
	
			try 
			{
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	
				// Lines are joined without separators, which the JSON parser does not need.
				while ((inputLine = reader.readLine()) != null)
				{
					builder.append(inputLine);
				}
				reader.close();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
				return null;
			}
	
			JSONArray ja;
			try
			{
				JSONObject json = new JSONObject(builder.toString());
				// Expects a body shaped like {"responseData":{"results":[...]}}; any other shape
				// returns null and no clips are shown.
				json = json.getJSONObject("responseData");
				ja = json.getJSONArray("results");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				return null;
			}
	
			int size = ja.length();
			m_ListVideo.clear();
			if(size > 0)
			{
				for(int i = 0; i < ja.length(); i++)
				{
					// Caps the list at three entries: after the third add, size 3 is greater than
					// 2 and the loop stops.
					if(m_ListVideo.size() > 2) break;
					
					JSONObject jo;
					try 
					{
						jo = ja.getJSONObject(i);
						
						VideoData data = new VideoData();
						// Straight apostrophes in the caption become a right single quotation
						// mark, and "&autoplay=1" is removed from the play URL.
						data.strName = jo.getString("titleNoFormatting").replace("'", "\u2019");
						data.strImageUrl = jo.getString("tbUrl");
						data.strVideoUrl = jo.getString("playUrl").replace("&autoplay=1", "");
						
						m_ListVideo.add(data);
					} 
					catch (JSONException e) 
					{
						// A malformed result is skipped and the remaining results are still tried.
						e.printStackTrace();
					}
				}
			}
			
			// Returns the total result count from the service, not the number kept; onPostExecute
			// ignores it and reads m_ListVideo.
			return size;
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Object result) 
		{
			super.onPostExecute(result);

			for(int i=0; i<m_ListVideo.size(); i++)
			{
				VideoData data = m_ListVideo.get(i);
				
				// Runs on the UI thread after doInBackground, and slot i gets entry i, so the slot
				// arrays need at least as many slots as there are entries, up to three.
				m_Image_Video[i].loadUrl(data.strVideoUrl);
				m_Image_Video[i].setVisibility(View.VISIBLE);
				
				m_Text_Video[i].setText(data.strName);
				// The index tag lets the shared OnVideo listener find the clip for the tapped
				// caption.
				m_Text_Video[i].setTag(i);
				m_Text_Video[i].setOnClickListener(OnVideo);
			}
		}
	}
	
	
}
