/*
 * Lists one director's films. It reads a filmography page, then looks up each film with its own
 * single-result query. onCreate reads MODE, KEY and CODE from the extras, sets the header from the
 * mode, attaches the adapter and starts TaskMovieLoad. The task sends one DataManager query per
 * film and polls m_MovieInfoData's flag m_bMovieImage until the result listener clears it. Queries
 * therefore run one at a time, and the task and listener share m_MovieInfoData. Results that match
 * are appended to m_MovieList, which the adapter renders. A row's detail button opens
 * MovieInfoViewSimple with that result.
 */
package com.cynetix.smartsearch.view.movie;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.cynetix.smartsearch.comm.HttpCommManager;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.movie.MovieData;
import com.cynetix.smartsearch.data.movie.MovieParam;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.CommonImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MovieSearchView extends CommonActivity {
	private Context	m_Context;
	
	private TextView m_Text_Title;
	private ListView m_List_Book;
	private MovieListAdapter m_MovieAdapter;
	
	private TaskMovieLoad m_MovieLoadTask = null;
	
	private MovieResult m_MovieInfoData = null;
	private MovieData	m_MovieData		= null;
	/**
	 * Volatile because the background task sets it and the result listener clears it. It is true
	 * while a query is in flight.
	 */
	private volatile boolean	m_bMovieImage	= false;			//한건 받았는가?
	
	/**
	 * Overwritten from the extras; Bundle.getInt returns 0 when MODE is absent.
	 */
	private int		m_nMode	= 5;
	private String	m_strKey;
	private String	m_strCode;
	private String	m_strGene;
	public	ArrayList<MovieResult> m_MovieList	= null;		//리스트 데이터
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_Context = this;
		m_MovieList	= new ArrayList<MovieResult>();
		
		Bundle bundle = getIntent().getExtras();
		if( bundle == null ) {
			finish();
			return;
		}
		
		m_nMode = bundle.getInt("MODE");
		m_strKey= bundle.getString("KEY");
		m_strCode = bundle.getString("CODE");
		
		setContentView(R.layout.view_list);
		
		m_Text_Title = (TextView)findViewById(R.id.Text_Main_Title);
		// In director mode KEY is the director's name and is shown as is. Otherwise KEY must be a
		// numeric genre code: parseInt throws NumberFormatException on any other text. A code
		// outside 1 to 28 leaves m_strGene null, so the header reads "Show Same Genre - null".
		if( m_nMode == DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR ) {
			m_Text_Title.setText("Show Director's Movie - " + m_strKey);
		} else {
			switch( Integer.parseInt(m_strKey) ) {
			case 1:		//드라마
				m_strGene = "드라마";
				break;
			case 2:		//판타지
				m_strGene = "판타지";
				break;
			case 3:		//서부
				m_strGene = "서부";
				break;
			case 4:		//공포
				m_strGene = "공포";
				break;
			case 5:		//로맨스/멜로
				m_strGene = "로맨스/멜로";
				break;
			case 6:		//어드벤처
				m_strGene = "어드벤처";
				break;
			case 7:		//스릴러
				m_strGene = "스릴러";
				break;
			case 8:		//느와르
				m_strGene = "느와르";
				break;
			case 9:		//컬트
				m_strGene = "컬트";
				break;
			case 10:	//다큐멘터리
				m_strGene = "다큐멘터리";
				break;
			case 11:	//코미디
				m_strGene = "코미디";
				break;
			case 12:	//가족
				m_strGene = "가족";
				break;
			case 13:	//미스터리
				m_strGene = "미스터리";
				break;
			case 14:	//전쟁
				m_strGene = "전쟁";
				break;
			case 15:	//애니메이션
				m_strGene = "애니메이션";
				break;
			case 16:	//범죄
				m_strGene = "범죄";
				break;
			case 17:	//뮤지컬
				m_strGene = "뮤지컬";
				break;
			case 18:	//SF
				m_strGene = "SF";
				break;
			case 19:	//액션
				m_strGene = "액션";
				break;
			case 20:	//무협
				m_strGene = "무협";
				break;
			case 21:	//성인
				m_strGene = "성인";
				break;
			case 22:	//서스펜스
				m_strGene = "서스펜스";
				break;
			case 23:	//서사
				m_strGene = "서사";
				break;
			case 24:	//블랙코미디
				m_strGene = "블랙코미디";
				break;
			case 25:	//실험
				m_strGene = "실험";
				break;
			case 26:	//영화카툰
				m_strGene = "영화카툰";
				break;
			case 27:	//영화음악
				m_strGene = "영화음악";
				break;
			case 28:	//영화패러디포스터
				m_strGene = "영화패러디포스터";
				break;
			}
			m_Text_Title.setText("Show Same Genre - " + m_strGene);
		}
		
		m_List_Book = (ListView)findViewById(R.id.List_Item);
		
		m_MovieAdapter = new MovieListAdapter(m_Context);
	    m_List_Book.setAdapter(m_MovieAdapter);
	    
	    if( m_MovieLoadTask != null ) {
	    	if( m_MovieLoadTask.getStatus() == AsyncTask.Status.RUNNING ||
	    		m_MovieLoadTask.getStatus() == AsyncTask.Status.PENDING )
    			m_MovieLoadTask.cancel(true);
	    	
	    	m_MovieLoadTask = null;
	    }
	    // Both modes start the same task, which always requests the filmography for CODE.
	    m_MovieLoadTask = new TaskMovieLoad();
	    m_MovieLoadTask.execute();
	    
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if( m_MovieLoadTask != null ) {
	    	// cancel(true) interrupts the worker thread, and the polling loop in doInBackground
	    	// then ends through its InterruptedException handler.
	    	if( m_MovieLoadTask.getStatus() == AsyncTask.Status.RUNNING ||
	    		m_MovieLoadTask.getStatus() == AsyncTask.Status.PENDING )
    			m_MovieLoadTask.cancel(true);
	    	
	    	m_MovieLoadTask = null;
	    }
		m_MovieAdapter = null;
		m_MovieData = null;
		
		// Once the list is cleared and set to null, a late Sucess call drops its result and
		// getCount reports zero.
		if( m_MovieList != null ) {
			m_MovieList.clear();
			m_MovieList	= null;
		}
		
		m_Context = null;
		
		Runtime.getRuntime().gc();
	}
	
	//아답터
	private class MovieListAdapter extends BaseAdapter {
		private LayoutInflater		m_Inflater;
		
		public MovieListAdapter(Context c) { m_Inflater = LayoutInflater.from(c); }
		
		@Override
		public int getCount() { return (m_MovieList != null) ? m_MovieList.size() : 0 ; }
		@Override
		public Object getItem(int position) { return position; }
		@Override
		public long getItemId(int position) { return position; }
		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
			MovieResult moviedata =  m_MovieList.get(position);
			HolderMovie holder;
			
			// A holder is built once per inflated row and kept in the view's tag, so recycled rows
			// skip the findViewById lookups.
			if( convertView == null ) {
				convertView = m_Inflater.inflate(R.layout.holder_movie_list, null);
				
				holder = new HolderMovie();
			    holder.image = (CommonImageView)convertView.findViewById(R.id.Image_Movie);
			    
			    holder.title = (TextView)convertView.findViewById(R.id.Text_Title);
			    
			    holder.director = (TextView)convertView.findViewById(R.id.Text_Director);
			    holder.actor = (TextView)convertView.findViewById(R.id.Text_Actor);
			    
			    holder.detail = (Button)convertView.findViewById(R.id.Btn_Detail);
			    // All rows share one listener. The button's tag, set below, tells it which item
			    // was tapped.
			    holder.detail.setOnClickListener(OnBtnDetial);
			    
			    convertView.setTag(holder);
			} else {
				holder = (HolderMovie) convertView.getTag();
			}

			holder.image.setImageURL(moviedata.GetMovieImageUrl());            	
			holder.title.setText(Html.fromHtml(moviedata.GetMovieTitle()));
			holder.director.setText(moviedata.GetDirector());
			holder.actor.setText(moviedata.GetActor());
			// Reset on every bind because a recycled row may now show a different position.
			holder.detail.setTag(position);
			
			return convertView;
		}
		
		public class HolderMovie {
		    public CommonImageView image;
		    public TextView title;
		    public TextView director;
		    public TextView actor;
		    
		    public Button detail;
		}
	}
	
	View.OnClickListener OnBtnDetial = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the position stored by getView, used as an index into m_MovieList.
			Integer pos = (Integer)v.getTag();
			MovieResult movieResponseData = m_MovieList.get(pos);
			
			Intent it = new Intent(v.getContext(), MovieInfoViewSimple.class);
			
			Bundle bundle = new Bundle();
			bundle.putParcelable("CLASS", movieResponseData );
			
			it.putExtras(bundle);
			
			startActivity(it);
		}
	};
	
	//백그라운드로 데이터 받아오기..
	public class TaskMovieLoad extends AsyncTask<Object, Object, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			ShowProgress(getString(R.string.loading_search));
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			
			HttpCommManager commManager = new HttpCommManager(m_Context);
			
			String strUrl = null;
			try {
				// CODE is inserted without encoding, while the fixed msc value is encoded as
				// EUC-KR. If that encoding fails, strUrl stays null and is passed on unchanged.
				strUrl = String.format("http://movie.naver.com/movie/bi/pi/filmo.nhn?code=%s&v=t&msc=%s",
						m_strCode,
						URLEncoder.encode("감독", "EUC-KR"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			
			ArrayList<MovieData> nMovieList = new ArrayList<MovieData>();
			
			// The request's returned list replaces the empty one created above.
			nMovieList = commManager.requestNaverMovieDirector(strUrl);
			int nMax = nMovieList.size();
			
			DataManager dataManager = new DataManager(DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR);
			for( int i = 0 ; i < nMax ; ++i ) {
				// A new MovieResult for each film, so every list entry is a separate object. The
				// listener reaches it through this field.
				m_MovieInfoData = new MovieResult();
				// Raised before SendQuerey, so a callback that arrives quickly clears it and is
				// not undone afterwards.
				m_bMovieImage = true;
				
				m_MovieData = nMovieList.get(i);
				
				MovieParam itemParameter = (MovieParam) dataManager.getParams();
				itemParameter.nCategory = DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR;
				itemParameter.strTitle	= m_MovieData.strTitle;
				itemParameter.strNation	= m_MovieData.strNation;
				// Asks for one result per film, matched by its title and nation from the
				// filmography.
				itemParameter.nCount	= 1;
				
				dataManager.setReseultListener( OnMovieReceiveResult );
				dataManager.SendQuerey( m_Context, itemParameter, getString(R.string.loading_search), m_MovieInfoData, false);
				
				// 결과 리스너가 호출될 때까지 대기
				while( m_bMovieImage ) {
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						// Cancelled (onDestroy): the query in flight is dropped and no more are sent.
						dataManager.Release();
						return null;
					}
				}
				
			}
			dataManager.Release();
			nMovieList.clear();
		
			return null;
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// Runs on the UI thread once every film has been processed, and hides the progress
			// shown in onPreExecute. AsyncTask skips this step after cancellation.
			m_MovieAdapter.notifyDataSetChanged();
			StopProgress();
		}
	}
	
	//최종 데이터 받았을때..
	DataManager.ReseultListener OnMovieReceiveResult = new DataManager.ReseultListener() {
		// Reads m_MovieInfoData as set by the task. Because only one query is in flight at a time,
		// it holds the current film's result.
		@Override
		public void Sucess(int nResult) {
			// Only results whose director equals KEY are kept, so same-title films by others are
			// dropped.
			// After onDestroy the list is gone and the result is dropped.
			if( m_MovieList != null && m_strKey.equals(m_MovieInfoData.GetDirector()) ) {
				m_MovieList.add(m_MovieInfoData);
				m_MovieAdapter.notifyDataSetChanged();
			}
			
			m_bMovieImage = false;
		}
		
		@Override
		public void Error(int nResult) {
			// Only ends the wait, so that film is skipped and the next query is sent.
			m_bMovieImage = false;
		}
		
		@Override
		public void ExtraAction(int nResult) { }
	};
}
