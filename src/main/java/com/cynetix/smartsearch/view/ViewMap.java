/*
 * Shows points of interest on a map around a reference position. onCreate reads the launch mode
 * from the intent extras, picks the map center, builds the MapView and starts TaskPOILoad. In the
 * background, that task either reads POI rows from the local database (AR mode) or fetches pages
 * from a web local-search service (other modes). It turns each hit into a marker bitmap with
 * SetPOIICon and returns the item overlay plus a position overlay, which onPostExecute swaps onto
 * the map on the UI thread. The task, both overlays and the tap handler share m_nViewMode,
 * m_nSearchIndex, m_GeoPoint and the paints; a tap in AR list mode fills the selection list in
 * Configs before a detail or cluster dialog opens.
 */
package com.cynetix.smartsearch.view;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cynetix.arengine.data.ClustData;
import com.cynetix.arengine.data.SymbolData;
import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.TransCoordinates;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.view.street.DialogPOICluster;
import com.cynetix.smartsearch.view.street.DialogPOIInfo;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** @brief Map view */
public class ViewMap extends MapActivity {
	/**
	 * Screen-pixel radii of the two range circles; the circles keep this size at every zoom, while
	 * their labels show the ground distance these pixels span at the current zoom.
	 */
	private static final int RANGE_SHORT_RADIUS = 100;
	private static final int RANGE_LONG_RADIUS  = 200;
	
	/**
	 * Text size of the distance labels drawn on the range circles.
	 */
	private static final int DISTANCE_FONT_SIZE = 10;
	
	/**
	 * Marker label text size and the padding added on each side of the name; a 100x20 text bound
	 * becomes a 110x30 label box.
	 */
	private static final int ITEM_FONT_NAME_SIZE = 25;
	private static final int ITEM_MARGIN = 5;

	/** 지도를 표시하는 위젯 */
	public MapView m_MapView; 
	/** 지도를 제어하는 컨트롤러 */
	public MapController m_MapControl= null;	
	/**
	 * Set to the activity itself in onCreate; used for the database adapter, popups, resource
	 * lookups and dialog intents.
	 */
	private Context m_Context = null;
	/** 지도에 관심지점을 표시하는 MyItemizedOverlay 객체 */
	private MyItemizedOverlay m_ItemOverlay = null;
	/** 지도에 현재위치를 표시하는 MyLocOverlay 객체 */	
	private MyLocOverlay m_MyLocationOverlay = null;
	/**
	 * Fill paint for the range circles; its color is reset before each circle is drawn.
	 */
	private Paint m_PaintRange = new Paint();
	/**
	 * Paint for the distance labels, configured once in onCreate with white text and a black
	 * shadow.
	 */
	private Paint m_PaintRangeText = new Paint();
	/**
	 * The POI load in flight; InitMapOverlay cancels a pending or running one before starting a
	 * new one, so one task at a time writes the shared overlay fields.
	 */
	private TaskPOILoad m_POILoadTask = null;
	/** 지도 표시 준비가 완료된 후 지도를 제어하기 위해 필요한 Handler 객체 */
	private Handler m_Handler = null;
	/**
	 * Marker name paint; SetPOIICon resets size, color, align and anti-aliasing on each call,
	 * while SetPaint can also change these and fake bold.
	 */
	private Paint m_Paint = new Paint();
	/**
	 * Label background paint, set to black with alpha 50 in SetPOIICon so the map shows through.
	 */
	private Paint m_PaintBG = new Paint();
	/** 전체 설정 정보를 가진  Configs 객체 */
	private Configs m_Configs = null;
	/** 데이터베이스 제어를 위한 DBAdapter 객체 */
	private DBAdapter m_DBAdapter = null;
	/** 경도/위도를 구글지도에서 좌표로 변환하기 위해 필요한 GeoPoint 객체 */
	private GeoPoint m_GeoPoint = null; 
	/**
	 * Static, so the bitmap survives between instances; onCreate recycles any leftover one before
	 * decoding again, and onDestroy recycles it.
	 */
	private static Bitmap m_MyPos = null;
	/**
	 * Holds only the most recently decoded marker icon; each SetPOIICon call recycles the previous
	 * one first.
	 */
	private static Bitmap m_Icon = null;
	/**
	 * Number of markers added in the current load; the item overlay is put on the map only when
	 * this is above zero.
	 */
	private int m_SearchCount = 0;
	/** 1: 검색, 3: 영화관 검색, 0: POI 단말밖/단말안 조회에서 주소로 보는 경우 
	 * @see DialogPOIInfo */
	private int m_nViewMode = 1;
	/**
	 * -1 means a search around a position (code and coordinates come from extras); any other value
	 * is the database id of one POI, whose row sets the map center and for which no position
	 * overlay is added.
	 */
	private int m_nSearchIndex = -1;
	/**
	 * Category code and search position for readPOIData in list mode; read from extras only when
	 * INDEX is -1.
	 */
	private int m_nSearchCode = 0;
	private int m_nSearchX = 0;
	private int m_nSearchY = 0;
	/** 지도 표시 준비여부를 체크하기 위한 변수 */
	protected boolean m_bCreate = false;
	/** 진행 상태 표시를 위한 Progress 팝업 객체 */
	protected CommonPopup m_Progress = null;
	/** 메시지 박스 객체 */
	protected CommonPopup m_MsgBox = null;
	
	/**
	 * Finishes with RESULT_CANCELED. It is meant to be passed as a message-box button action.
	 */
	protected Runnable OnViewFinish = new Runnable() {
		// Cancels rather than returning data, so a caller waiting for a result sees the view was
		// dismissed.
		public void run() {
			setResult(RESULT_CANCELED);
			finish();
		}
	};

    /**
     * Opens the database before the load task starts, because doInBackground and onTap read from
     * it; m_bCreate turns true only after the 3-second delayed post.
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        m_Context = this;
        m_Configs = ((Configs)this.getApplicationContext());	// Global data
		m_DBAdapter = new DBAdapter(m_Context);
		m_DBAdapter.open();
        m_bCreate = false;
        
        // 지도 제어용 Handler 를 생성한다.
		m_Handler = new Handler();
		
		// 3초 후 지도 표시 준비 완료로 설정한다.
	    m_Handler.postDelayed(new Runnable(){
    		public void run() {
	        m_bCreate = true;
	      }
	    }, 3000);
	    
	    // 전달모드 확인한다.
		Bundle extras = getIntent().getExtras();
		// MODE decides the data source: AR mode reads the local database, the book and movie modes
		// query the web service.
		m_nViewMode = extras.getInt("MODE");
        if(m_nViewMode == Defines.ViewMode.VIEWMODE_AR) {
           	m_nSearchIndex = extras.getInt("INDEX");
           	if(m_nSearchIndex == -1) {
           		m_nSearchCode = extras.getInt("CODE");
           		m_nSearchX = extras.getInt("POSX");
           		m_nSearchY = extras.getInt("POSY");
           	}
        }
        
		m_PaintRangeText.setTextSize(DISTANCE_FONT_SIZE);
		m_PaintRangeText.setTextAlign(Paint.Align.LEFT);
		m_PaintRangeText.setAntiAlias(true);
		m_PaintRangeText.setColor(Color.WHITE);
		m_PaintRangeText.setShadowLayer(1, 1, 1, Color.BLACK);
		// Recycles the bitmap left by an earlier instance, since the static field outlives the
		// activity.
		if(m_MyPos != null) {
			m_MyPos.recycle();
			m_MyPos = null;
		}
		m_MyPos = BitmapFactory.decodeResource(getResources(), R.drawable.mapmode_laca_my);
		if(m_Icon != null) {
			m_Icon.recycle();
			m_Icon = null;
		}
		m_SearchCount = 0;
		// 구글지도상에 검색단말 현재위치를 표시하기 위해 위도와 경도로 GeoPoint 객체를 구한다.
		Configs.PosInfo curpos = m_Configs.GetCurrentPos();
		// In list mode the center is the current position; for a single POI, doInBackground sets
		// it from that POI's row.
		if(m_nSearchIndex == -1) {
			m_GeoPoint = Utils.getGeopoint(curpos.dLongitude, curpos.dLatitude);
		}

		// InitView must come first, because onPostExecute uses m_MapView and m_MapControl.
		InitView();
		InitMapOverlay(); 
    }  
    
    /**
     * Exposes the handler created in onCreate; onDestroy sets it to null, so callers may get null
     * afterwards.
     */
    protected Handler getHandler() {
    	return m_Handler;
    }

	/**
	 * Inflates the map layout and keeps the MapView and its controller for the load task and
	 * overlays; shows the street map, not satellite.
	 */
	private void InitView() {		
		setContentView(R.layout.main_map);
		m_MapView = (MapView)findViewById(R.id.MyMap);
		m_MapControl = m_MapView.getController();		
		m_MapView.setSatellite(false);		
	}	

    /**
     * Cancelling with interrupt also stops the old task's row and page loops through their
     * isCancelled checks; a fresh task is then always started.
     */
    public void InitMapOverlay() {
    	if(m_POILoadTask != null) {
    		if((m_POILoadTask.getStatus() == AsyncTask.Status.RUNNING) || (m_POILoadTask.getStatus() == AsyncTask.Status.PENDING)) {
    			m_POILoadTask.cancel(true);
    		}	
    		m_POILoadTask = null;
    	}
		m_POILoadTask = new TaskPOILoad();
		m_POILoadTask.execute();  
    }
      
	/**
	 * Builds one marker bitmap with the icon centered on top and a rounded translucent label
	 * holding the name below it. Returns null if bitmap creation throws, and callers skip null
	 * markers.
	 */
	private Drawable SetPOIICon(String strName, String strDist, int nResID, double latitude, double longitude) {
		Drawable drawable = null;
		Rect rt = new Rect();
		Rect rtImage = new Rect();
		Rect rtText = new Rect();
		m_Paint.setTextSize(ITEM_FONT_NAME_SIZE);
		m_Paint.setColor(Color.WHITE);
		m_Paint.setTextAlign(Paint.Align.LEFT);
		m_Paint.setAntiAlias(true);

		// 텍스트 정보를 계산한다.
		m_Paint.getTextBounds(strName, 0, strName.length(), rtText);
		// Padding on both sides: a text bound 100x20 with margin 5 gives a 110x30 label box.
		int nNameWidth = rtText.width() + ITEM_MARGIN + ITEM_MARGIN;
		int nNameHeight = rtText.height() + ITEM_MARGIN + ITEM_MARGIN;
		// 텍스트 배경용 반투명 페인트를 설정한다.
		m_PaintBG.setColor(Color.BLACK);
		m_PaintBG.setAlpha(50);
		Rect textRect = new Rect(0, 0, nNameWidth, nNameHeight);
		
		// 이미지 정보를 계산한다.
		if(m_Icon != null) {
			m_Icon.recycle();
			m_Icon = null;
		}
		// The previous icon was recycled just above, so m_Icon holds only this marker's icon.
		m_Icon = BitmapFactory.decodeResource(this.getResources(), nResID);
		int nImageWidth = m_Icon.getWidth();
		int nImageHeight = m_Icon.getHeight();
		Rect imageRect = new Rect(0, 0, nImageWidth, nImageHeight);

		// 텍스트와 이미지를 포함하는 영역을 계산한다.
		int nItemX = (textRect.left < imageRect.left) ? textRect.left : imageRect.left;
		int nItemY = 0;
		int nItemWidth = (textRect.width() > imageRect.width()) ? textRect.width() : imageRect.width();
		int nItemHeight = textRect.height() + imageRect.height();		
		Rect rect = new Rect(nItemX, nItemY, nItemX + nItemWidth, nItemY + nItemHeight);

		// 이미지를 그린다.
		try {
			Bitmap canvasBitmap = Bitmap.createBitmap(nItemWidth, nItemHeight, Bitmap.Config.ARGB_8888);
	        Canvas rCanvas = new Canvas(canvasBitmap);
	        // 이미지에 배경색을 지정한다.
	        canvasBitmap.eraseColor(Color.TRANSPARENT);
			// Centers the icon horizontally: with a 110-wide bitmap and a 40-wide icon, it is
			// drawn at x 35.
			int nDrawX = rect.width() / 2 - nImageWidth / 2;
			int nDrawY = 0;
			if(m_Icon != null) {rCanvas.drawBitmap(m_Icon, nDrawX, nDrawY, null);}		
			int nRoundX = 0;
			int nRoundY = nDrawY + nImageHeight;
			// nItemWidth is never below nNameWidth, so the label background spans the full bitmap
			// width directly under the icon.
			int nRoundWidth = (nNameWidth > nItemWidth) ? nNameWidth : nItemWidth;
			int nRoundHeight = nNameHeight;		
			RectF rtBack = new RectF(nRoundX, nRoundY, nRoundWidth, nRoundY + nRoundHeight);
			rCanvas.drawRoundRect(rtBack, 10, 10, m_PaintBG);
			// Centers the text in the label; the baseline sits one text-height below the label
			// top.
			rCanvas.drawText(strName, nRoundWidth / 2 - rtText.width() / 2, rtBack.top + rtText.height(), m_Paint); 									
			drawable = new BitmapDrawable(canvasBitmap);
			// Bounds are centered on zero, so the middle of the marker picture sits on the item's
			// map point, which onTap's hit boxes rely on.
			drawable.setBounds(0 - drawable.getIntrinsicWidth()/2, 0 - drawable.getIntrinsicHeight()/2, 
						drawable.getIntrinsicWidth()/2, drawable.getIntrinsicHeight()/2);
		} catch(RuntimeException e) {
			Log.e("ImageAR", "RuntimeException : " + e.getMessage());			
		} catch(OutOfMemoryError oom) {
			Log.e("ImageAR", "OutOfMemoryError : " + oom.getMessage());
		}
		return drawable;
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		if(m_POILoadTask != null) {
    		if((m_POILoadTask.getStatus() == AsyncTask.Status.RUNNING) || (m_POILoadTask.getStatus() == AsyncTask.Status.PENDING)) {
    			m_POILoadTask.cancel(true);
    		}
    		m_POILoadTask = null;
		}
	 	if(m_Handler != null) {
	 		m_Handler  = null;
		}
	 	if(m_Progress != null) {
			m_Progress.dismiss();
			m_Progress = null;
		}
	 	if(m_MsgBox != null) {
			m_MsgBox.dismiss();
			m_MsgBox = null;
		}
	    if(m_DBAdapter != null) {
	    	m_DBAdapter.close();
	    	m_DBAdapter = null;
		}
	    m_GeoPoint = null;	
		m_MapView = null;
		m_MapControl = null;
		if(m_MyPos != null) {
			m_MyPos.recycle();
			m_MyPos = null;
		}		
		if(m_Icon != null) {
			m_Icon.recycle();
			m_Icon = null;
		}
		m_Paint = null;
		m_PaintBG = null;
		m_PaintRange = null;
		m_PaintRangeText = null;
		m_Handler = null;
		m_MsgBox = null;
		m_ItemOverlay = null;
		m_MyLocationOverlay = null;
		m_Configs = null;
		m_Context = null;
		// 메모리 해제를 위해 추가한다.
		System.gc();
	}
	
	/**
	 * Back finishes without setting a result; every other key goes to the default handling, whose
	 * return value is passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK :
				finish();
				break;
			default :
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}
	
	/**
	 * MapActivity requires this; no route is ever shown here.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}  

	/**
	 * Shows the progressbar dialog
	 * @param strMessage : message to display
	 */		
	public void ShowProgress(String strMessage) {	
		// Replaces any earlier progress popup, then shows the message.
		createMssageBox(true);
		m_Progress.ShowProgress(strMessage);
	}	
	
	/**
	 * Stops the progressbar dialog
	 */	
	public void StopProgress() {
		// Safe to call when no progress popup was ever created.
		if(m_Progress != null) {
			m_Progress.StopProgress();
		}
	}	
	
	/**
	 * Checks whether the window is fullscreen
	 * @return true if the fullscreen flag is set
	 */
	public boolean isFullScreen(){
		// Lets popups pick a theme that matches the window's fullscreen state.
		WindowManager.LayoutParams params = getWindow().getAttributes();
	 	return (params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0;
	}
	
	/**
	 * Mssage box
	 */
	private void createMssageBox(boolean bProgress) {
		// A translucent, title-less theme, switched to the fullscreen variant when the window is
		// fullscreen.
		int nThema = android.R.style.Theme_Translucent_NoTitleBar;
		if (isFullScreen()) 
			nThema = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		// Each call builds a new popup and replaces the field, after dismissing the previous one.
		CommonPopup old = bProgress ? m_Progress : m_MsgBox;
		if (old != null) old.dismiss();
		if (bProgress) 
			m_Progress = new CommonPopup(m_Context, nThema, bProgress);
		else 
			m_MsgBox = new CommonPopup(m_Context, nThema, bProgress);
	}

	/**
	 * Mssage box
	 * @param strMessage : massage to display
	 * @param strFirstBtnText : button 1 display text
	 * @param r : runnbale 1
	 */
	public void ShowMassageBox(String strMessage, String strFirstBtnText, Runnable r) {
		// Like every overload, this dismisses any shown message box first, so at most one is
		// visible.
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, r);
	}
	
	/**
	 * Mssage box
	 * @param strMessage : massage to display
	 * @param strFirstBtnText : button 1 display text
	 * @param strSecondBtnText : button 2 display text
	 * @param r1 : runnbale 1
	 * @param r2 : runnbale 2
	 */
	public void ShowMassageBox(String strMessage, 
			String strFirstBtnText, String strSecondBtnText, 
			Runnable r1, Runnable r2) {
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, strSecondBtnText, r1, r2);
	}	
	
	/**
	 * Mssage box
	 * @param strMessage : massage to display
	 * @param strFirstBtnText : button 1 display text
	 * @param strSecondBtnText : button 2 display text
	 * @param strThirdBtnText : button 3 display text
	 * @param r1 : runnbale 1
	 * @param r2 : runnbale 2
	 * @param r3 : runnbale 3
	 */
	public void ShowMassageBox(String strMessage, 
			String strFirstBtnText, String strSecondBtnText, String strThirdBtnText, 
			Runnable r1, Runnable r2, Runnable r3) {
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, strSecondBtnText, strThirdBtnText, r1, r2, r3);
	}

	/**
	 * Single-button form with the confirm label and no action.
	 */
	public void ShowMassageBox(String strMessage) {
		createMssageBox(false);		
		m_MsgBox.ShowMassageBox(strMessage, getString(R.string.confirm));
	}	

	/**
	 * Dialog box
	 * @param strMessage : massage to display
	 * @param strFirstBtnText : button 1 display text
	 * @param strSecondBtnText : button 2 display text
	 * @param l : MessageBoxCloseListener 1
	 */
	public void ShowMassageBox(String strMessage, 
			String strFirstBtnText, String strSecondBtnText, 
			CommonPopup.MessageBoxCloseListener l) {
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, strSecondBtnText, l);
	}		

    /**
     * AR 지도상의 POI 데이터 정보를 표시하기 위한 MyOverlayItem items 객체 추가 정의
     */
	public class MyOverlayItem extends OverlayItem {
		/**
		 * Database _id of the POI for AR items; web search items use -1, and onTap only looks
		 * these up in AR list mode.
		 */
		public int m_nPOIIndex = 0;
		public MyOverlayItem(GeoPoint point, String title, String snippet, int nIndex) {
			super(point, title, snippet);
			m_nPOIIndex = nIndex;
		}		
	}
	
	/** AR 지도상의 POI 조회를 처리하는 비동기쓰레드 TaskPOILoad 추가 정의 */	
	public class TaskPOILoad extends AsyncTask<Object, Object, Object> {

		/**
		 * Runs off the UI thread and returns the overlay list, or null when the keyword cannot be
		 * encoded; only onPostExecute touches the MapView.
		 */
		@Override
		protected Object doInBackground(Object... params) {
			// The overlays are rebuilt on every load, here in a new list that onPostExecute puts on
			// the map on the UI thread.
			List<Overlay> overlays = new ArrayList<Overlay>();
			// A new item overlay per load, so markers from an earlier load never carry over.
			m_ItemOverlay = new MyItemizedOverlay(m_Context,null);			
			
			if(m_nViewMode == Defines.ViewMode.VIEWMODE_AR) {
				m_SearchCount = 0;
				Cursor cursor = null;
				// DB 에서 조회
				if(m_nSearchIndex == -1) {
 					// 관심지점 조회
					cursor = m_DBAdapter.readPOIData(m_nSearchCode,
							Defines.QUERY_DISTANCE, m_nSearchX, m_nSearchY, 0);
				} else {
					// Single-POI mode: the row's coordinates become the map center;
					// Utils.getGeopoint takes longitude first.
					cursor = m_DBAdapter.readPOIData(m_nSearchIndex);
					m_GeoPoint = Utils.getGeopoint(cursor.getDouble(cursor.getColumnIndex("longitude")), 
							cursor.getDouble(cursor.getColumnIndex("latitude")));				
				}
				String strTitle;
				// Pads the category code to two digits: code 3 gives "03", so the icon resource
				// name is icon_ar_03.
				DecimalFormat df = new DecimalFormat("00");
				// A cancelled load (the map was left) stops at the next row or page.
				for(int i = 0; i < cursor.getCount() && !isCancelled(); i++) {
					cursor.moveToPosition(i);
					// 명칭
					strTitle = cursor.getString(cursor.getColumnIndex("name"));
					// 검색좌표-위도/경도
					double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
					double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
					GeoPoint geoPoint = Utils.getGeopoint(longitude, latitude);
					MyOverlayItem overlayitem = new MyOverlayItem(geoPoint, strTitle, "", cursor.getInt(cursor.getColumnIndex("_id")));
				    // 지도상의 표기할 아이콘 정보를 구한다.
			    	int  nCode = cursor.getInt(cursor.getColumnIndex("code"));
					// The icon is chosen by resource name from the row's code column.
					Drawable marker = SetPOIICon(strTitle, null, 
							Utils.getResID(m_Context, "icon_ar_" + (df.format(nCode)), "drawable"), 
							latitude, longitude);	
					// 아이콘이 유효하지 않는 경우에는 처리하지 않는다.
					if(marker != null) {
						overlayitem.setMarker(marker);
						m_ItemOverlay.addOverlay(overlayitem);
						m_SearchCount++;
					}
				}
				if(cursor != null) {
					cursor.close();
				}
			} else {
				// Google Local Search 로 주변 검색
				String strKey = null; 
				int nResId = 0;
				try {
					// Only book and movie modes set a keyword and icon; the keyword is URL-encoded
					// as UTF-8 for the query string.
					if(m_nViewMode == Defines.ViewMode.VIEWMODE_BOOK) { // 서점
						strKey = URLEncoder.encode("서점", "UTF-8");
						nResId = R.drawable.icon_ar_03;
					} else if(m_nViewMode == Defines.ViewMode.VIEWMODE_MOVIE) { // 영화관
						strKey = URLEncoder.encode("영화관", "UTF-8");
						nResId = R.drawable.icon_ar_05;
					}
				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
					return null;
				}
				// 간단히 구현하기 위해 문자열 연산으로 처리한다.
				String strUtl = "http://ajax.googleapis.com/ajax/services/search/local?hl=ko&rsz=large&v=1.0";
				String strCategory = "&q=" + strKey;
				Configs.PosInfo curPos = m_Configs.GetCurrentPos();
				String strLocation = "&sll=" + curPos.dLatitude + "," + curPos.dLongitude;
				
				m_SearchCount = 0;
				// Up to four requests with start offsets 0, 8, 16 and 24, ending early if the task
				// is cancelled.
				for(int i = 0; i < 4 && !isCancelled(); i++) {
					URL url = null;
					URLConnection connection = null;
					try {
						url = new URL(strUtl + strCategory + strLocation 
								+ "&start=" + String.valueOf(i * 8));
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
					try {
						connection = url.openConnection();
					} catch (IOException e) {
						e.printStackTrace();
					}
	
					// Each request carries a fixed Referer header.
					connection.addRequestProperty("Referer", "http://www.mapmaker.example");
					String line;
					StringBuilder builder = new StringBuilder();
					// Reads the whole response into one string; a read failure skips this page and
					// the loop moves on to the next.
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
						continue;
					}

					JSONObject json;
					JSONObject js;
					JSONArray ja;
					try {
						// Expects responseData.results to be an array; a page with a different
						// shape is skipped.
						json = new JSONObject(builder.toString());
						js = json.getJSONObject("responseData");
						ja = js.getJSONArray("results");
					} catch (JSONException e) {
						e.printStackTrace();
						continue;
					}
	
					if(ja.length() > 0) {
						JSONObject jo;
						for (int j = 0; j < ja.length(); j++) {
							try {
								// A JSON error in one result skips only that result.
								jo = ja.getJSONObject(j);
								// 위도
								double latitude = jo.getDouble("lat");
								// 경도
								double longitude = jo.getDouble("lng");
								// WGS84 경위도를 KATEC 좌표로 변환한다.
								TransCoordinates coordCnvt = new TransCoordinates(
										TransCoordinates.ELLIPSOID.WGS84, TransCoordinates.COORDSYSTEM.GEOGRAPHIC,
										TransCoordinates.ELLIPSOID.BESSEL1984, TransCoordinates.COORDSYSTEM.KATEC);
								// Converts WGS84 longitude/latitude into KATEC grid coordinates on
								// the Bessel ellipsoid.
								TransCoordinates.DblPoint dPT = coordCnvt.convert(longitude, latitude);							
					            int nX = (int)dPT.dx;
					            int nY = (int)dPT.dy;
					            String strTitle = jo.getString("titleNoFormatting");
					            // 명칭에 특수문자(')가 포함된 경우의 처리
					            strTitle = strTitle.replace("'", "’");
					            Configs.PosInfo curpos = m_Configs.GetCurrentPos();
					            double d = Utils.getDistance(curpos.nPosX, curpos.nPosY, nX, nY);
					            // addressLines is read as a string, so the array's
					            // bracket-and-quote wrappers and a fixed text are stripped out.
					            String strAddress = jo.getString("addressLines");
					            strAddress = strAddress.replace("대한민국", "");
					            strAddress = strAddress.replace("[\"", "");
					            strAddress = strAddress.replace("\"]", "");					            
					    		GeoPoint geoPoint = Utils.getGeopoint(longitude, latitude);
					    		// Distance from the map center, which in these modes is the
					    		// current position set in onCreate.
					    		double nDistance = Utils.getDistance(m_GeoPoint, geoPoint);
					    		// 검색반경이 1000m이하의 검색항목만을 화면에 표시하기 위해 사용한다.
					    		if(nDistance <= 1000.0) {
						    		MyOverlayItem overlayitem = new MyOverlayItem(geoPoint, strTitle, "", -1);
						    		Drawable marker = SetPOIICon(strTitle, String.valueOf(nDistance), nResId, latitude, longitude);	
									// 아이콘이 유효하지 않는 경우에는 처리하지 않는다.
									if(marker != null) {
										overlayitem.setMarker(marker);
										m_ItemOverlay.addOverlay(overlayitem);
										m_SearchCount++;
									}
					    		}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}

			// The item overlay is added only when at least one marker was made.
			if(m_SearchCount>0) {
				overlays.add(m_ItemOverlay);
			}
			// 현재위치 표시를 추가한다.
			if(m_nSearchIndex == -1) {
				m_MyLocationOverlay = new MyLocOverlay();
				overlays.add(m_MyLocationOverlay);
			}
			return overlays;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the progress popup is visible during
			// the load.
			ShowProgress(getString(R.string.loading_search));
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Clears the previous overlays before adding new ones; a null result leaves the map
			// with no overlays.
			m_MapView.getOverlays().clear();
			if(result != null)
				m_MapView.getOverlays().addAll((List<Overlay>) result);
			// Fixed zoom 15; the map then animates to the center when one is known.
			m_MapControl.setZoom(15);	
			if(m_GeoPoint != null) {
				m_MapControl.animateTo(m_GeoPoint);
			}	
			m_MapView.invalidate();
			// Hides the progress popup after the overlays are in place.
			StopProgress();
		}
		
	}

    // MyItemizedOverlay class 추가 정의
	public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem> {
		/**
		 * Pixels added on each side of a marker's box when collecting markers that overlap the
		 * tapped one.
		 */
		private static final int ITEM_SELECT_OFFSET = 10;
		private ArrayList<MyOverlayItem> items;
		Drawable defaultMarker;
	
		public MyItemizedOverlay(Context context, Drawable defaultMarker) {
			// Passes the given default marker on; each item in this code sets its own marker.
			super(defaultMarker);
			items = new ArrayList<MyOverlayItem>();	        		 			
		}
	
		public void addOverlay(MyOverlayItem overlay) {
		   items.add(overlay);
		   // populate must follow each add so ItemizedOverlay reads the new size and items.
		   populate();
		}
	
		@Override
		protected MyOverlayItem createItem(int i) {
			return items.get(i);
		}
	
		@Override
		public int size() {
		   return items.size();
		}

	    @Override
	    protected boolean onTap(int index) {
	        boolean ret = false;
			if(size() == 0) {
				ret = false;
			} else {
				// POI 조회 모드에서 아이템이 클릭된 경우
				if(m_nViewMode == Defines.ViewMode.VIEWMODE_AR && m_nSearchIndex == -1) {
		            int nSelCount = 0;
		            GeoPoint selectPoint = createItem(index).getPoint();
					Rect selRect = createItem(index).getMarker(0).getBounds();		            
		            Point selectP = new Point();
		            m_MapView.getProjection().toPixels(selectPoint, selectP);
		            RectF selRectF = new RectF();
		            selRectF.set(-selRect.width()/2, -selRect.height(), selRect.width()/2, 0);
		            selRectF.offset(selectP.x, selectP.y);
		            // 검색된 아이템 정보를 초기화한다.
		            if(m_Configs.m_POISelectList != null) {
		            	m_Configs.m_POISelectList.clear();
		           	}
		   		    Configs.PosInfo posCur = m_Configs.GetCurrentPos(); 
		            int nX = 0;
		            int nY = 0;
		            for(int i = 0; i < size(); i++) {
		            	Point itemP = new Point();	
		            	Rect itemRect =  createItem(i).getMarker(0).getBounds();
		            	m_MapView.getProjection().toPixels(createItem(i).getPoint(), itemP);
		            	RectF itemRectF = new RectF(); 
		            	// The box extends upward from the point by the marker height plus offset,
		            	// and 10 pixels below the point.
		            	itemRectF.set(-itemRect.width()/2 - ITEM_SELECT_OFFSET, 
		            			-itemRect.height() - ITEM_SELECT_OFFSET, 
		            			itemRect.width()/2 + ITEM_SELECT_OFFSET, 10);
		            	itemRectF.offset(itemP.x, itemP.y);
		            	// 검색된 아이템이 클릭한 아이템에 포함된 경우에 대한 처리
		            	if(itemRectF.contains(selRectF)) {
		          			// Each match is reloaded from the database by id to fill the selection
		          			// entry.
		          			Cursor cursor = m_DBAdapter.readPOIData(createItem(i).m_nPOIIndex);
		    				if(cursor != null) {
            					ClustData poiData = new ClustData();
            					poiData.m_Symbol = new SymbolData();
            					nX = cursor.getInt(cursor.getColumnIndex("x"));
            					nY = cursor.getInt(cursor.getColumnIndex("y"));
            					poiData.m_Symbol.nID = cursor.getInt(cursor.getColumnIndex("_id"));
            					poiData.m_Symbol.nResID = cursor.getInt(cursor.getColumnIndex("code"));
            					poiData.m_Symbol.strName = cursor.getString(cursor.getColumnIndex("name"));
            					poiData.m_Symbol.nX = nX;
            					poiData.m_Symbol.nY = nY;
            					// 현재위치(기준좌표)와의 거리를 계산하여 입력한다.
            					poiData.m_Symbol.nDistance = Utils.getDistance(posCur.nPosX, posCur.nPosY, nX, nY);
            					m_Configs.m_POISelectList.add(poiData);
            					nSelCount++; 
		        				cursor.close();
		    				}		          			
	            		}
		            }
		            // More than one match opens the cluster dialog, which reads the shared list;
		            // exactly one opens the info dialog with that id.
		            if(nSelCount > 1) {
		       			Intent intent = new Intent(m_Context, DialogPOICluster.class);
		       			ViewMap.this.startActivity(intent);
		            } else if(nSelCount == 1) {
        				ClustData poidata = m_Configs.m_POISelectList.get(0);
        				Intent intent = new Intent(m_Context, DialogPOIInfo.class);
        				intent.putExtra("VIEW_MODE", Defines.ViewMode.VIEWMODE_AR);
        				intent.putExtra("INDEX", poidata.m_Symbol.nID);
        				ViewMap.this.startActivity(intent);
		            }
				}
	            // The default tap handling still runs for any non-empty overlay, and its result is
	            // returned.
	            ret = super.onTap(index);
	        }
	        return ret;
	    }
	    
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}    
	    
	    /**
	     * Changes the same paint SetPOIICon uses; that method resets size, color, align and
	     * anti-aliasing on each call, but fake bold stays as set here.
	     */
	    public void SetPaint(int nTextSize, int nTextColor, boolean bBold, Paint.Align textAlign, boolean bAntiAlias) {
	    	m_Paint.setTextSize(nTextSize);
	    	m_Paint.setFakeBoldText(bBold);
			m_Paint.setTextAlign(textAlign);
			m_Paint.setAntiAlias(bAntiAlias);
			m_Paint.setColor(nTextColor); 
	    }
	}
	
	/**
	 * Draws two range circles, the position icon and a distance label on each circle's right edge
	 * around m_GeoPoint.
	 */
	public class MyLocOverlay extends Overlay {
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
			if(m_GeoPoint != null) {
				Point pixPoint = new Point();
				mapView.getProjection().toPixels(m_GeoPoint, pixPoint);
				try {
					// Both circles use alpha 30 so the map stays visible; the larger one is drawn
					// first.
					m_PaintRange.setColor(Color.argb(30,40,240,125));
					canvas.drawCircle(pixPoint.x, pixPoint.y, RANGE_LONG_RADIUS, m_PaintRange);
					m_PaintRange.setColor(Color.argb(30,16,224,104));
					canvas.drawCircle(pixPoint.x, pixPoint.y, RANGE_SHORT_RADIUS, m_PaintRange);
					canvas.drawBitmap(m_MyPos, pixPoint.x-m_MyPos.getWidth()/2, pixPoint.y-m_MyPos.getHeight()/2, null);
					
					// 원 반경의 화면 픽셀을 지도 좌표로 변환하여 실제 거리를 표시한다.
					GeoPoint geoRange = mapView.getProjection().fromPixels(pixPoint.x + RANGE_LONG_RADIUS, pixPoint.y);
					String strDistance = Utils.ConvertDistanceString(Utils.getDistance(0, m_GeoPoint, geoRange)).trim();
					Rect rtDistance = new Rect();
					m_PaintRangeText.getTextBounds(strDistance, 0, strDistance.length(), rtDistance);
					// The label is centered on the circle's right edge, both horizontally and on
					// the center line.
					canvas.drawText(strDistance, pixPoint.x + RANGE_LONG_RADIUS - rtDistance.width()/2, pixPoint.y + rtDistance.height()/2, m_PaintRangeText);
					
					geoRange = mapView.getProjection().fromPixels(pixPoint.x + RANGE_SHORT_RADIUS, pixPoint.y);
					strDistance = Utils.ConvertDistanceString(Utils.getDistance(0, m_GeoPoint, geoRange)).trim();					
					m_PaintRangeText.getTextBounds(strDistance, 0, strDistance.length(), rtDistance);
					canvas.drawText(strDistance, pixPoint.x + RANGE_SHORT_RADIUS - rtDistance.width()/2, pixPoint.y + rtDistance.height()/2, m_PaintRangeText);
				} catch(RuntimeException e) {
					// Drawing errors are logged and the rest of this frame's drawing is skipped.
					Log.e("m_GeoPoint", "m_GeoPoint != null / RuntimeException : " + e.getMessage());
				} catch(OutOfMemoryError e) {
					Log.e("m_GeoPoint", "m_GeoPoint != null / OutOfMemoryError : " + e.getMessage());					
				}
			}						
		}
	}
	
}
