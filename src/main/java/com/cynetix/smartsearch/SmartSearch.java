/*
 * Boots the application behind a loading screen, then stays beneath the other screens and launches
 * the menu and AR activities. onCreate sets the shared Configs state and opens the database. It
 * then starts a background task that stores the socket status, writes the bundled database from
 * asset parts when it has no POI rows, and builds the HTTP manager. When the task ends, the menu
 * opens with request code 0. onResume turns on GPS updates once; those listeners log and broadcast
 * status until onDestroy removes them, closes the database and socket, and ends the process.
 */
package com.cynetix.smartsearch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

import com.cynetix.smartsearch.comm.HttpCommManager;
import com.cynetix.smartsearch.comm.SocketManager;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.WgsToUTM;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.POIData;
import com.cynetix.smartsearch.data.movie.MovieData;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.StringTokenizer;

//.............................................................................................................
// Entry 클래스
//.............................................................................................................
public class SmartSearch extends CommonActivity
{
	// Local Class Variable
	private Context								m_Context = null;
	/**
	 * The application object cast to Configs, holding the location mode, view mode and
	 * communication status used across screens.
	 */
	private	Configs								m_Configs = null;
	private	DBAdapter							m_DBAdapter = null;
	/**
	 * Created on the UI thread in onCreate, so runnables posted to it from the background task run
	 * on the UI thread and may change views.
	 */
	private	Handler								m_Handler = null;
	private TaskInitial							m_InitTask = null;
	private boolean								m_bMovieImage = false;
	private int									m_nMovieIndex = 0;
	private TextView							m_Text_Loading = null;
	private MovieData							m_MovieData = null;
	private MovieResult							m_MovieInfoData = null;
	//...........................................................................................................

	// GPS 관련
	private LocationManager						m_LocationManager = null;
	/**
	 * Both listeners are created in onResume and removed and nulled in ReleaseGPSListner; null
	 * means no updates are registered.
	 */
	private LocationListener					m_LocationGPSListener = null;
	private GpsStatus.Listener					m_LocationGPSStatusListener = null;

	// UTM 
	WgsToUTM									m_WgsToUTM;

	//...........................................................................................................

	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		m_Context = this;
		m_Configs = (Configs) getApplicationContext();
		m_Handler = new Handler();

		// DB관련 초기화
		m_DBAdapter = new DBAdapter(m_Context);
		// Opened here and closed in onDestroy; rawdata2DB closes it itself before replacing the
		// database file.
		m_DBAdapter.open();
		// application 상태값 초기화
		m_Configs.SetLocationMode(Defines.LocationMode.LOCATION_MODE_NONE);
		m_Configs.SetViewMode(Defines.ViewMode.VIEWMODE_AR);

		// 로딩 화면
		setContentView(R.layout.main_loading);

		m_WgsToUTM = new WgsToUTM();
		m_Text_Loading = (TextView)findViewById(R.id.Text_loading);
		m_Text_Loading.setText("Initializing...");  //초기화중..
		// Cancels any earlier initial task before a new one is started, so two tasks do not run
		// the database setup together.
		if (m_InitTask != null) {
      	   	if (m_InitTask.getStatus() == AsyncTask.Status.RUNNING || m_InitTask.getStatus() == AsyncTask.Status.PENDING) {
      	     	m_InitTask.cancel(true);
      	   	}

      	 	m_InitTask = null;
      	}

      	// 여기부터 실행..
      	m_InitTask = new TaskInitial();
      	// TaskInitial runs doInBackground off the UI thread, then onPostExecute on it, which opens
      	// the menu.
      	m_InitTask.execute();
	}

	//...........................................................................................................
	
	@Override
	protected void onResume()
	{
		super.onResume();

		// GPS is set up only while no manager is held; onPause leaves it running, so coming back
		// from the menu or AR screens does not register the listeners again.
		if(m_LocationManager == null) {
			m_Text_Loading.setText("GPS Setting...");
			m_LocationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);	// 정확도
			criteria.setAltitudeRequired(false);			// 고도
			criteria.setBearingRequired(false);				// 방향
			criteria.setCostAllowed(false);					// 요금
			criteria.setSpeedRequired(false);				// 속도
			criteria.setPowerRequirement(Criteria.POWER_HIGH);		// 베터리 소모량
			LocationProvider lp = m_LocationManager.getProvider(LocationManager.GPS_PROVIDER);
			lp.meetsCriteria(criteria);
			m_LocationGPSListener = new LocationGPSListener(this);
			Bundle extra = new Bundle();
			extra.putString("opType", "msBased");
			extra.putString("cmdType", "on");		
			// Sends a provider-specific extra command with opType and cmdType keys to switch
			// assisted positioning on; ReleaseGPSListner sends the same command with cmdType off.
			m_LocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "com.skt.intent.action.AGPS", extra);
			// Updates go to LocationGPSListener no more often than Defines.LOCATION_MIN_TIME and
			// Defines.LOCATION_MIN_DISTANCE allow.
			m_LocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Defines.LOCATION_MIN_TIME, Defines.LOCATION_MIN_DISTANCE, m_LocationGPSListener);
			m_LocationGPSStatusListener = new LocationGPSStatusListener();
			// The status listener receives satellite events and broadcasts the satellite count and
			// mean SNR.
			m_LocationManager.addGpsStatusListener(m_LocationGPSStatusListener);
		}
	}

	//...........................................................................................................
	private void ReleaseGPSListner()
	{
		// Undoes the onResume setup: turns assisted positioning off, removes both listeners, then
		// drops the manager so a later onResume would register afresh.
		if(m_LocationManager != null) {
			Bundle extra = new Bundle();
			extra.putString("opType", "msBased");
			extra.putString("cmdType", "off");		
			m_LocationManager.sendExtraCommand(LocationManager.GPS_PROVIDER, "com.skt.intent.action.AGPS", extra);
			if(m_LocationGPSListener != null) {
				m_LocationManager.removeUpdates(m_LocationGPSListener);
				m_LocationGPSListener = null;
			}
			if(m_LocationGPSStatusListener != null) {
				m_LocationManager.removeGpsStatusListener(m_LocationGPSStatusListener);
				m_LocationGPSStatusListener = null;
			}
			m_LocationManager = null;
		}
	}

	//...........................................................................................................
    protected void onDestroy()
    {
		// Passing null starts the recursive delete at the app cache directory.
		clearApplicationCache(null);
		
      	// Cancelling with true interrupts doInBackground if it is still copying the database.
      	if (m_InitTask != null) {
      	    if (  m_InitTask.getStatus() == AsyncTask.Status.RUNNING || m_InitTask.getStatus() == AsyncTask.Status.PENDING  ) {
      	        m_InitTask.cancel(true);
      	    }
      	   
      	    m_InitTask = null;
      	}

      	if (m_DBAdapter != null) {
      		m_DBAdapter.close();
      		m_DBAdapter = null;
      	}
      	ReleaseGPSListner();

      	// Socket 종료/해제
      	try {
      		// Closes the socket held statically by SocketManager; a failure is logged and shutdown
      		// carries on.
      		SocketManager.closeSocket();
      	}
      	catch(IOException e) {
      	    Log.e("ImageAR", "Close Error:" + e.getMessage());
      	}
      	
      	super.onDestroy();

      	System.gc();
      	// Ends the whole process after the activity is torn down, so static state such as the
      	// socket manager and the Configs values does not carry into the next launch.
      	Runtime.getRuntime().exit(0);
    }

    private void clearApplicationCache(java.io.File dir){
    	// Recurses depth first: directories are emptied by a nested call and plain files are
    	// deleted, while the directories themselves stay in place.
    	if(dir == null)
	    	dir = getCacheDir();
    	if(dir == null)
	    	return;
    	// listFiles returns null when a directory cannot be read; the loop's NullPointerException
    	// is then caught, and any failure ends the walk of that directory silently.
    	java.io.File[] children = dir.listFiles();
    	try{
	    	for(int i = 0; i < children.length; i++)
	    		if(children[i].isDirectory())
	    			clearApplicationCache(children[i]);
	    		else children[i].delete();
    	}
    	catch(Exception e){}
    }

    
	@Override
	protected void onPause()
	{
		super.onPause();

		// GPS 끄지 않는다.
	}
	
	//...........................................................................................................
	private boolean rawdata2DB()
	{
		// Resets the my list table on every start, before the POI check.
		m_DBAdapter.InitMyList(); // mylist 초기화

		// DB에 POI 데이터가 있는지 확인한다.
		Cursor c = m_DBAdapter.getPOICount();
		// Reads poicnt from the cursor DBAdapter returns; a count of zero means the bundled
		// database must be written in.
		int nCnt = c.getInt(c.getColumnIndex("poicnt"));
		
		if (nCnt==0) {
			// This runs on the background thread, so the label change is posted to the UI-thread
			// handler instead of being set directly.
			m_Handler.post(new Runnable() { 
		        public void run() { 
		        	m_Text_Loading.setText("Datebase Initialize...");
		        } }); 
			// DB Close & DB File Override
			m_DBAdapter.close();
			
			// The bundled database ships as five asset parts, smartsearch1 to smartsearch5, joined
			// byte for byte in that order into the single database file; the database is closed
			// first because its file is overwritten.
			InputStream[] arrIs = new InputStream[5];
			BufferedInputStream[] arrBis = new BufferedInputStream[5];
			FileOutputStream fos;
			BufferedOutputStream bos;
	        
			fos = null;
			bos = null;
			try{
				// Database file read
				String sFilename = getDatabasePath(Defines.APP_DB_NAME).getPath();
				File f = new File(sFilename);
				// An existing file is emptied by deleting and recreating it; the FileOutputStream
				// below creates it when absent.
				if(f.exists()){
					f.delete();
					f.createNewFile();
				}

				// All five parts are opened before the output stream, so a missing asset stops the
				// copy and leaves the recreated file empty.
				for (int i = 0; i < arrIs.length; i++) {
					arrIs[i] = getResources().getAssets().open("smartsearch" + (i + 1));
					arrBis[i] = new BufferedInputStream(arrIs[i]);
				}
				
				fos = new FileOutputStream(f);
				bos = new BufferedOutputStream(fos);

				//Database file write
                int nRead;
                int BUFFER_SIZE = 1024;
                byte data[] = new byte[BUFFER_SIZE];
                
                // Copies each part through a 1024-byte buffer until read returns -1; a 2500-byte
                // part, for example, takes reads of 1024, 1024 and 452 bytes before the end
                // marker.
                for (int i = 0; i < arrIs.length; i++) {
                	while(true) {
                		nRead = arrBis[i].read(data, 0, BUFFER_SIZE);
                		
                		if (nRead == -1)
                			break;
                		
                		bos.write(data, 0, nRead);
                	}
                	
                	bos.flush();
                }
	
			}catch(Exception e){
			}
			finally{
				// Each stream is closed in its own try so one failing close does not skip the
				// rest; entries still null, whose open never ran, are passed over.
				for(int i = 0; i < arrIs.length; i++) {
					try {
						if (arrIs[i] != null)
							arrIs[i].close();
					} catch (Exception e) {
						
					}
					
					try {
						if (arrBis[i] != null)
							arrBis[i].close();
					}catch (Exception e) {
						
					}					
				}
				
                if(fos!=null)
                	try{fos.close();}catch(Exception e){}
                if(bos!=null)
                        try{bos.close();}catch(Exception e){}
                
                arrIs = null;
                arrBis = null;
			}
		}
		c.close();
		return false;
	}
	
	//...........................................................................................................
	protected void setPoiDB() {
		// RawData 파일을 오픈하여 저장한다.
        FileReader dataReader = null;
        BufferedReader bufferReader = null;
        try {
        	// Rebuilds the POI table from a text file on external storage, one record per line
        	// with semicolon-separated fields.
        	Log.d("DATAINPUT", "rawdata.txt Loading....");
            // 데이터 파일 읽기
            dataReader = new FileReader("/sdcard/rawdata.txt");
            bufferReader = new BufferedReader(dataReader);
    		// 기존 POI 데이터를 삭제한다. Only once the file is open, so a missing file keeps them.
    		m_DBAdapter.deletePOIData();
            String strResult = "";
            int linecount = 0;
            
            while ((strResult = bufferReader.readLine()) != null) {
            	String strLog = String.format("Read %d Line", ++linecount);
            	Log.d("DATAINPUT", strLog);
                // StringTokenizer drops empty tokens, so a field left empty, as in a;;b, shifts
                // the later fields down; a line with fewer than seven parts throws
                // ArrayIndexOutOfBoundsException, which the catches below do not cover.
                StringTokenizer token = new StringTokenizer(strResult, ";");
                String[] datapart = new String[token.countTokens()];
                int count = 0;
                while (token.hasMoreTokens())
                    datapart[count++] = token.nextToken().trim();

                POIData poidata = new POIData();
                // Field order is index, name, category code, address, telephone, latitude,
                // longitude; for 12;Cafe;300;Main St;555-0100;37.5;127.0 the record gets nIndex
                // 12, nCode 300, latitude 37.5 and longitude 127.0.
                poidata.nIndex = Integer.parseInt(datapart[0].trim());
                poidata.strName = datapart[1].trim();          // 명
                poidata.strTel = datapart[4].trim();
                poidata.strAddress = datapart[3].trim();      // 주소
                poidata.latitude = Double.parseDouble(datapart[5].trim());
                poidata.longitude = Double.parseDouble(datapart[6].trim());
                poidata.nCode = Integer.parseInt(datapart[2].trim());         // 카테고리 코드

                // UTM 좌표를 구해서 대입한다.
		        double[] dblX = { 0.0 };
		        double[] dblY = { 0.0 };
		        long[] lZone = { 0L };
		        char[] cHemisphere = { 0x20 };
		        
		        // Degrees become radians first: 37.5 times PI over 180 gives about 0.6545.
		        m_WgsToUTM.Convert_Geodetic_To_UTM(poidata.latitude * Math.PI / 180.0f, poidata.longitude * Math.PI / 180.0f
		        		, lZone, cHemisphere, dblY, dblX);
				// The cast truncates toward zero, so 321456.9 is stored as 321456.
				poidata.nX = (int) dblX[0];
				poidata.nY = (int) dblY[0];

				// DB에 저장한다.
                m_DBAdapter.insertPOIData(poidata);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bufferReader != null)
                    bufferReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


	//...........................................................................................................
	// Local Class Defines
	//...........................................................................................................
	public class LocationGPSListener implements LocationListener
	{
		//........................................................................................................
		public LocationGPSListener(Context c)
		{
		}

		//........................................................................................................
		public void onLocationChanged(Location location) {
			// Fixes are only logged; this listener neither stores nor broadcasts a position.
			String strLog = "GPS Loc:" + location.getLatitude() + ", " + location.getLongitude();
     	    Log.d("ImageAR", strLog);
		}

		//........................................................................................................
		public void onProviderDisabled(String provider) {
		}

		//........................................................................................................
		public void onProviderEnabled(String provider) {
      	}

		//........................................................................................................
  		public void onStatusChanged(String provider, int status, Bundle extras) {
  			String strLog = "GPS status:" + status;
     	    Log.d("ImageAR", strLog);

     	    // 위치정보 변경Intent 전송
  	        Intent intent = new Intent(Defines.BROARDCAST_LOCATION);
  	        // Receivers of BROARDCAST_LOCATION tell the message kind from MODE; the status goes
  	        // under the key STAUTS, spelled exactly so, which receivers must match.
  	        intent.putExtra("MODE", Defines.BroadCastMode.BROARDCAST_LOCATION_STATUS);
  	        intent.putExtra("STAUTS", status);
  	        m_Context.sendBroadcast(intent);
  		}

	};

	//...........................................................................................................
 	public class LocationGPSStatusListener implements GpsStatus.Listener
	{
		//........................................................................................................
		public LocationGPSStatusListener()
		{
		}

		//........................................................................................................
 		public void onGpsStatusChanged(int event)
		{
			GpsStatus gpsstatus;
			// Events are ignored once ReleaseGPSListner has nulled the manager.
			if(m_LocationManager != null)
			{
				switch(event)
				{
				case GpsStatus.GPS_EVENT_FIRST_FIX:
	     	        Log.d("ImageAR", "GPS_EVENT_FIRST_FIX");
					break;

				case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
					// Passing null makes the manager return a new GpsStatus rather than refill an
					// existing one.
					gpsstatus = m_LocationManager.getGpsStatus(null);
					Iterable<GpsSatellite> itGpsSatellites = gpsstatus.getSatellites();
					Iterator<GpsSatellite> it = itGpsSatellites.iterator();
					int iPos = 0;
					double dSnr = 0.0d;
					// Counts the satellites and sums their SNR; for three satellites at 30, 20 and
					// 40 the broadcast carries SAT 3 and SNR 30.0.
					while(it.hasNext())
					{
						GpsSatellite gpsS = it.next();
						dSnr += gpsS.getSnr();
						iPos++;
					}

					// 위성 수와 평균 SNR 전송
		  	        Intent intent = new Intent(Defines.BROARDCAST_LOCATION);
		  	        // MODE here is the literal 2, not a named constant as in onStatusChanged.
		  	        intent.putExtra("MODE", 2);
		  	        intent.putExtra("SAT", iPos);
		  	        intent.putExtra("SNR", dSnr / iPos);
		  	        m_Context.sendBroadcast(intent);

		  	        break;

				case GpsStatus.GPS_EVENT_STARTED:
	     	        Log.d("ImageAR", "GPS_EVENT_STARTED");
					break;

				case GpsStatus.GPS_EVENT_STOPPED:
			        Log.d("ImageAR", "GPS_EVENT_STOPPED");
					break;
				}
			}
		}
	};

	//...........................................................................................................
	public class TaskInitial extends AsyncTask<Object, Object, Object>
	{
		
		/**
		 * Runs off the UI thread, so the database copy and HTTP manager setup do not block the
		 * loading screen.
		 */
		protected Object doInBackground(Object... aobj) {
			
			// 소켓 상태 확인
			m_Configs.SetCommStatus(SocketManager.getSocketStatus());
			
	  		if(rawdata2DB()==true)
   				try{Thread.sleep(1000);}catch(InterruptedException e){e.printStackTrace();}

    		new HttpCommManager(m_Context);
   				
	  		return null;		
		}

		//...........................................................................................................
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		//...........................................................................................................
		protected void onPostExecute(Object object)
		{
			super.onPostExecute(object);

			// Runs on the UI thread after doInBackground returns and opens the menu with request
			// code 0 and no transition animation.
			Intent intent = new Intent(m_Context, SmartSearchMenu.class);
			startActivityForResult(intent, 0);
			overridePendingTransition(0, 0);
		}
	}

	//...........................................................................................................
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// A child that finishes without a result delivers a null intent, which is ignored and
		// leaves this activity on screen.
		if(intent == null)
			return;

		Bundle b = intent.getExtras();
		switch(requestCode)
		{
		//....................................................................................................
 		case 0:
 	        // Request code 0 serves both the menu and the AR screen: VIEWMODE_AR opens AR,
 	        // VIEWMODE_CLOSE finishes this activity, whose onDestroy then ends the process, and
 	        // any other mode is ignored.
 	        switch(b.getInt("MAIN_MODE"))
 	        {
 	        case Defines.ViewMode.VIEWMODE_AR:
 				// AR 화면 실행
 				Intent AR = new Intent(m_Context, SmartSearchAR.class);
 				startActivityForResult(AR, 0);
 	        	break;
 	        	
 	        case Defines.ViewMode.VIEWMODE_CLOSE:
 				// 앱 종료 요청 
 	        	finish();
 	        	break;
 	        }
 			break;

		}
	}
	
}
