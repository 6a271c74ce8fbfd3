/*
 * Holds app-wide state in the Application object. onCreate resets the display flags and allocates
 * the book, movie and selected-POI lists. It then loads the saved grid position from the "pref"
 * preferences, falling back to the demo values in Defines. Flags and mode ints are plain fields
 * with getters and setters and no synchronization. Release empties and nulls the lists and the
 * position; the lists stay null until InitValues runs again, while SetCurrentPosition recreates
 * the position on demand.
 */
package com.cynetix.smartsearch.common;

import android.app.Application;
import android.content.SharedPreferences;

import com.cynetix.arengine.data.ClustData;
import com.cynetix.smartsearch.data.book.BookData;
import com.cynetix.smartsearch.data.movie.MovieData;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class Configs extends Application {

	/**
	 * Pairs grid X and Y with geographic longitude and latitude and the address looked up from
	 * them.
	 */
	public static final class PosInfo{
		public double dLongitude;
		public double dLatitude;
		public int	  nPosX;
		public int	  nPosY;
		public String strAddress;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	public 	ByteArrayOutputStream m_CameraPictureData;
	
	/////////////////////////////////////////////////////////////////////////////////////
	// 전체 Configs 설정
	private Defines.LocationMode m_LocationMode = Defines.LocationMode.LOCATION_MODE_NONE;
	/**
	 * InitValues sets all five to false and nothing here persists them, so each process start
	 * resets them.
	 */
	private boolean m_bRangeShow, m_bAutoMove, m_bCompassShow, m_bSattliteMode, m_bSearchMode;
	private int m_nCommStatus;
	private PosInfo m_CurrentPosition;
	// 테마 항목 갯수
	private int m_nTheme_Index = 0;
	// 현재 선택된 테마 항목
	private int m_nCurrent_Theme = 0;
	// 현재 View Mode 
	private int m_nViewMode = 0;
	/**
	 * Public and mutable, so callers change them directly. They are null again after Release until
	 * InitValues reallocates them.
	 */
	public ArrayList<BookData> m_BookList = null;
	public ArrayList<MovieData> m_MovieList = null;
	public ArrayList<ClustData> m_POISelectList = null;
	// 이미지 인식 단계
	private int m_nProcessMode = 0;
	/////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// 설정값 반영
		InitValues();
		// Runs in onCreate rather than in a constructor or field initializer because it reads
		// SharedPreferences, which needs the Application's base context to be attached.
		InitPosition();
	}
	
	public void InitValues(){
		m_bRangeShow 		= false;
		m_bAutoMove			= false;
		m_bCompassShow		= false;
		m_bSattliteMode		= false;
		m_bSearchMode		= false;
		
		m_nCommStatus = 0;
		m_BookList = new ArrayList<BookData>();
		m_MovieList = new ArrayList<MovieData>();
		m_POISelectList = new ArrayList<ClustData>();
	}
	
	public void SetRangeShow(boolean bRangeShow){
		m_bRangeShow = bRangeShow;
	}
	
	public boolean GetRangeShow(){
		return m_bRangeShow;
	}
	
	
	public void SetAutoMove(boolean bAutoMove){
		m_bAutoMove = bAutoMove;
	}
	
	public boolean GetAutoMove(){
		return m_bAutoMove;
	}

	
	public void SetCompassShow(boolean bCompassShow){
		m_bCompassShow = bCompassShow;
	}
	
	public boolean GetCompassShow(){
		return m_bCompassShow;
	}
	
	
	public void SetSattliteMode(boolean bSattliteMode){
		m_bSattliteMode = bSattliteMode;
	}
	
	public boolean GetSattliteMode(){
		return m_bSattliteMode;
	}

	
	public void SetSearchMode(boolean bSearchMode){
		m_bSearchMode = bSearchMode;
	}
	
	public boolean GetSearchMode(){
		return m_bSearchMode;
	}
    
    public void InitPosition(){
    	// Does nothing if a position already exists, so a second call keeps the in-memory value
    	// instead of reloading preferences.
    	if(m_CurrentPosition == null){
    		m_CurrentPosition = new PosInfo();
    	
			// This is the same "pref" file that SetCurrentPosition writes.
			SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);

			m_CurrentPosition.nPosX = pref.getInt("POSX", Defines.DEMO_B_KATEC_X);
			m_CurrentPosition.nPosY = pref.getInt("POSY", Defines.DEMO_B_KATEC_Y);
			
			// Feeds the loaded X and Y back through SetCurrentPosition, which adds the demo
			// longitude and latitude, looks up the address and writes the same X and Y back to
			// preferences.
			SetCurrentPosition(m_CurrentPosition.nPosX, m_CurrentPosition.nPosY);	
    	}
    }
	
	/**
	 * Flags, mode ints and m_LocationMode are left as they are; only the position and the three
	 * lists are dropped.
	 */
	public void Release(){
		if(m_CurrentPosition != null)
			m_CurrentPosition = null;
		
		if(m_BookList != null){
			m_BookList.clear();
			m_BookList = null;
		}
		
		if(m_MovieList != null){
			m_MovieList.clear();
			m_MovieList = null;
		}
		
		if(m_POISelectList != null)
		{
			m_POISelectList.clear();
			m_POISelectList = null;
		}
	}
	
	public void SetLocationMode(Defines.LocationMode eMode){
		m_LocationMode = eMode;
	}
	
	public Defines.LocationMode GetLocationMode(){
		return m_LocationMode;
	}
	
	public void SetCurrentPosition(int nX, int nY){
		SetCurrentPosition(nX, nY, Defines.DEMO_LONGITUDE, Defines.DEMO_LATITUDE);
	}
	
	/**
	 * Only X and Y are saved. After a restart, InitPosition pairs them with the demo longitude and
	 * latitude.
	 */
	public void SetCurrentPosition(int nX, int nY, double dLongtude, double dLatitude){
		// Recreates the position if Release dropped it, so this works both before and after
		// Release.
		if(m_CurrentPosition == null){
			m_CurrentPosition = new PosInfo();
		}
		m_CurrentPosition.nPosX = nX;
		m_CurrentPosition.nPosY = nY;
		m_CurrentPosition.dLongitude = dLongtude;
		m_CurrentPosition.dLatitude = dLatitude;
		// The lookup runs on the calling thread and finishes before anything is saved.
		m_CurrentPosition.strAddress = Utils.FindAddress(this, dLatitude, dLongtude);
		
		SharedPreferences pref = getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor prefEdit = pref.edit();
		
		prefEdit.putInt("POSX", m_CurrentPosition.nPosX);
		prefEdit.putInt("POSY", m_CurrentPosition.nPosY);
		// commit writes synchronously and blocks until the file is stored, unlike apply.
		prefEdit.commit();
	}
	
	public PosInfo GetCurrentPos(){
		return m_CurrentPosition;
	}
	
	public void SetCommStatus(int nCommStatus) {
		m_nCommStatus = nCommStatus;
	}
	
	public int GetCommStatus() {
		return m_nCommStatus;
	}
	
	public void SetThemeIndex(int nThemeTotal) {
		m_nTheme_Index = nThemeTotal;
	}
	
	public int GetThemeIndex() {
		return m_nTheme_Index;
	}

	public void SetCategoryMode(int mode) {
		m_nCurrent_Theme = mode;
	}
	
	public int GetCategoryMode() {
		return m_nCurrent_Theme;
	}

	public void SetViewMode(int mode) {
		m_nViewMode = mode;
	}
	
	public int GetViewMode() {
		return m_nViewMode;
	}
	
	public void SetProcessMode(int mode) {
		m_nProcessMode = mode;
	}
	
	public int GetProcessMode() {
		return m_nProcessMode;
	}
}
