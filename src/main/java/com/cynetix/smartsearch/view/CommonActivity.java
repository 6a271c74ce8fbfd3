/*
 * Base Activity that screens extend to share a main-thread Handler, a flag that turns true three
 * seconds after onCreate, back-key interception and popup helpers. Every progress or message call
 * builds a fresh CommonPopup through createMssageBox. That method picks a translucent theme that
 * follows the window's fullscreen flag and dismisses the popup it replaces. onDestroy dismisses
 * both popups and drops the handler, so getHandler returns null afterwards.
 */
package com.cynetix.smartsearch.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.common.Configs;

import java.util.List;

/** 기본공통 Activity 정의 */
public class CommonActivity extends Activity
{
	/**
	 * Created in onCreate with no Looper argument, so it posts to the thread that ran onCreate.
	 */
	protected Handler m_Handler = null;		// 기본 Handler
	
	/**
	 * Reset to false on every onCreate and set to true only by the delayed runnable posted there.
	 */
	protected boolean m_bCreate = false;	// 화면 시작후 3초 후 터치 가능 여부
	
	// progress contrl
	protected CommonPopup m_Progress = null; 
	/**
	 * Each field holds at most one live popup; createMssageBox replaces it and onDestroy dismisses
	 * it.
	 */
	protected CommonPopup m_MsgBox = null;

	// 결과 0 으로 화면 종료
	protected Runnable OnViewFinish = new Runnable()
	{
		@Override
		public void run()
		{
			setResult(RESULT_CANCELED);
			finish();
		}
	};

	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// When a subclass's BackKey returns true, the default handling (usually finishing the
		// activity) is skipped.
		if((keyCode == KeyEvent.KEYCODE_BACK) && BackKey())
			return false;	// 이벤트 전파 방지

		return super.onKeyDown(keyCode, event);
	}

	protected Context getContext()
	{ 
		return this;
	}
	
	// GPS값  
	protected void GPSData(Configs.PosInfo posInfo)
	{
	}

	/**
	 * The default of false lets the back key fall through to super.onKeyDown; an override
	 * returning true consumes it.
	 */
	protected boolean BackKey()
	{
		return false;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{		
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle icicle) 
	{	
		super.onCreate(icicle);
		
		m_bCreate = false;
		m_Handler = new Handler();
		// The delay of 3*1000 is 3000 ms, and the runnable runs on the handler's thread.
		m_Handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				m_bCreate = true;
			}
		}, 3*1000);
	}
	
	protected Handler getHandler()
	{
		return m_Handler;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		if(m_Handler != null)
			m_Handler = null;
		
		// Both popups are dismissed here so neither dialog window outlives the activity.
		if(m_Progress != null)
		{
			m_Progress.dismiss();
			m_Progress = null;
		}
		
		if(m_MsgBox != null)
		{
			m_MsgBox.dismiss();
			m_MsgBox = null;
		}
	}
	
	public String getTopActivityName()
	{
		ActivityManager activity_manager = (ActivityManager) getSystemService( Context.ACTIVITY_SERVICE );
		// Asks for at most one task, the most recent; get(0) below expects the list to be
		// non-empty.
		List<ActivityManager.RunningTaskInfo> task_info = activity_manager.getRunningTasks( 1 );
		// Short class names start with "." when the class sits in the package, e.g. "com.a" +
		// ".Main" gives "com.a.Main".
		String strClassName = task_info.get( 0 ).baseActivity.getPackageName() + task_info.get( 0 ).topActivity.getShortClassName(); 
		return strClassName;		 
	}
	
	public void ShowProgress(String strMessage)
	{
		// Each call builds a new popup; createMssageBox dismisses the previous one.
		createMssageBox(true);
		m_Progress.ShowProgress(strMessage);
	}
	
	public void StopProgress()
	{
		if(m_Progress != null)
			m_Progress.StopProgress();
	}	
	
	public boolean isFullScreen()
	{
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		// FLAG_FULLSCREEN is a single bit, so the masked value is either zero or the flag itself.
		return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)>0;
	}
	
	private void createMssageBox(boolean bProgress)
	{
		int nThema = android.R.style.Theme_Translucent_NoTitleBar;
		
		if(isFullScreen())
			nThema = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;		
		
		// The popup being replaced is dismissed, so none stays on screen or leaks its window.
		CommonPopup old = bProgress ? m_Progress : m_MsgBox;
		if(old != null)
			old.dismiss();
		if(bProgress)
			m_Progress = new CommonPopup(getContext(), nThema, bProgress);
		else
			m_MsgBox = new CommonPopup(getContext(), nThema, bProgress);		
	}
	
	// 기본 확인 메세지 박스
	public void ShowMassageBox(String strMessage, String strFirstBtnText, Runnable r1)
	{
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, r1);
	}	
	
	// 1:1 버튼 커스톰 메세지 박스 정의 
	public void ShowMassageBox(String strMessage, String strFirstBtnText, String strSecondBtnText, Runnable r1, Runnable r2)
	{
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, strSecondBtnText, r1, r2);
	}

	// 1:1:1 버튼 커스톰 메세지 박스 정의
	public void ShowMassageBox(String strMessage, String strFirstBtnText, String strSecondBtnText, String strThirdBtnText, Runnable r1, Runnable r2, Runnable r3)
	{
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, strSecondBtnText, strThirdBtnText, r1, r2, r3);
	}

	// 기본 확인 메세지 박스
	public void ShowMassageBox(String strMessage)
	{
		createMssageBox(false);
		// The only button is labelled with the R.string.confirm resource, and no runnable is
		// attached.
		m_MsgBox.ShowMassageBox(strMessage, getString(R.string.confirm));
	}
	
	public void ShowMassageBox(String strMessage, String strFirstBtnText, String strSecondBtnText, CommonPopup.MessageBoxCloseListener listener)
	{
		createMssageBox(false);
		m_MsgBox.ShowMassageBox(strMessage, strFirstBtnText, strSecondBtnText, listener);
	}
}
