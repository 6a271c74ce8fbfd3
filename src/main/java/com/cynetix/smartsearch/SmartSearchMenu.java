/*
 * Shows the main menu, where each of three buttons stores a view mode in the shared Configs and
 * opens the AR, my list or QR code screen. Back opens a yes/no exit dialog through the activity's
 * managed dialog calls, with MsgBox building and refreshing it. Confirming, or a child screen
 * returning VIEWMODE_CLOSE under MAIN_MODE, sets a result carrying VIEWMODE_CLOSE and finishes.
 * SmartSearch, which started this menu with request code 0, then closes the application in turn.
 */
package com.cynetix.smartsearch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.MsgBox;
import com.cynetix.smartsearch.view.mylist.ViewMyList2;
import com.cynetix.smartsearch.view.qrcode.ViewQRCodeInfo;

//.............................................................................................................
// AR메뉴 클래스
//.............................................................................................................
public class SmartSearchMenu extends Activity 
{
	// Local Class Variable
	private Context						m_Context = null;
	/**
	 * Application object cast to Configs, where the chosen view mode is stored before a screen
	 * opens.
	 */
	private	Configs						m_Configs = null;
	/**
	 * Builds and refreshes the exit dialog; it is removed and released in onDestroy.
	 */
	private	MsgBox						m_MsgBox = null;
	private	Button						m_Btn_AR = null;
	private Button						m_Btn_MyList = null;
	private Button						m_Btn_QRCode = null;
	
	//...........................................................................................................
	// 버튼 클릭 리스너
	//...........................................................................................................
	View.OnClickListener OnBtnMenu = new View.OnClickListener()
	{
		public void onClick(View v) {
			Intent intent = null;
			int nMode = 0;
			
			// The clicked view is compared with the three stored buttons; nMode stays 0 when none
			// of them matches.
			if( v.equals( m_Btn_AR ) ) {
				nMode = Defines.ViewMode.VIEWMODE_AR;
			} else if( v.equals( m_Btn_MyList ) ) {
				nMode = Defines.ViewMode.VIEWMODE_MYLIST;
			} else if( v.equals( m_Btn_QRCode ) ) {
				nMode = Defines.ViewMode.VIEWMODE_QRCODE;				
			}

			// The mode is stored first, then the switch picks the activity class for that mode.
			m_Configs.SetViewMode( nMode );

			switch (nMode) {
	 		case Defines.ViewMode.VIEWMODE_AR :
	  			intent = new Intent( v.getContext( ), SmartSearchAR.class );
	  			break;
	  		case Defines.ViewMode.VIEWMODE_MYLIST :
	  			intent = new Intent( v.getContext( ), ViewMyList2.class );
	  			break;
	  		case Defines.ViewMode.VIEWMODE_QRCODE :
	  			intent = new Intent( v.getContext( ), ViewQRCodeInfo.class );
	  			break;
	  		}
			
			// Request code 0, so an exit (MAIN_MODE 7) from that screen reaches onActivityResult.
			startActivityForResult( intent, 0 );
		}
	};

	//...........................................................................................................
	// 버튼 클릭 리스너
	//...........................................................................................................
	DialogInterface.OnClickListener OnBtnYes = new DialogInterface.OnClickListener() 
	{ 
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// Dismisses the dialog, then hands VIEWMODE_CLOSE under MAIN_MODE back to
			// SmartSearch's onActivityResult; the intent's target class only carries the extra.
			m_MsgBox.removeMsgBox();
			
	        // 메인모드설정 전송
	        Intent intent = new Intent(m_Context, SmartSearch.class);
	        intent.putExtra("MAIN_MODE", Defines.ViewMode.VIEWMODE_CLOSE);
	        setResult(RESULT_OK, intent);
	        finish();
		}
	};

	//...........................................................................................................
	// 버튼 클릭 리스너
	//...........................................................................................................
	DialogInterface.OnClickListener OnBtnNo = new DialogInterface.OnClickListener() 
	{
		public void onClick(DialogInterface dialog, int whichButton) 
		{
			// Cancel only dismisses the dialog, so the menu stays open.
			m_MsgBox.removeMsgBox();
	    }
	};
	
	//...........................................................................................................
	// onCreate
	//...........................................................................................................
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		m_Context = this;
		m_Configs = (Configs) getApplicationContext();
		// Created before any dialog can be requested, since onCreateDialog and onPrepareDialog
		// both use it.
		m_MsgBox = new MsgBox(m_Context);

		// 메인메뉴 생성
		setContentView(R.layout.main_menu);

		// AR 시작 버튼
		m_Btn_AR = (Button)findViewById(R.id.Btn_AR);
		m_Btn_AR.setOnClickListener(OnBtnMenu);
		// QRCode 시작 버튼
		m_Btn_QRCode = (Button) findViewById(R.id.Btn_QRCode);
		m_Btn_QRCode.setOnClickListener(OnBtnMenu);
		// 마이리스트 버튼
		m_Btn_MyList = (Button) findViewById(R.id.Btn_MyList);
		m_Btn_MyList.setOnClickListener(OnBtnMenu);
	}

	//...........................................................................................................
	protected void onDestroy()
	{
		super.onDestroy();

		// Removes any message box MsgBox is showing, then drops the references held by this
		// activity.
		if(m_MsgBox != null) {
			m_MsgBox.removeMsgBox();
			m_MsgBox = null;
		}

		m_Configs = null;
		m_Context = null;
		
		System.gc();
	}
	
	//...........................................................................................................
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent == null)
			return;
		
		Bundle b = intent.getExtras();
		switch(requestCode)
		{
		//....................................................................................................
 		case 0:
 	        // Passes a close request from a child screen up the chain with the same MAIN_MODE
 	        // extra; other modes, and children that return no intent, leave the menu open.
 	        switch(b.getInt("MAIN_MODE"))
 	        {
 	        case Defines.ViewMode.VIEWMODE_CLOSE:
 				// 앱 종료 요청 
 				Intent AR = new Intent(m_Context, SmartSearch.class);
 				AR.putExtra("MAIN_MODE", Defines.ViewMode.VIEWMODE_CLOSE);
 		        setResult(RESULT_OK, AR);
 				finish();
 	        	break;
 	        }
 			break;
		}
	}

	//...........................................................................................................
	@Override
 	public boolean onKeyDown( int keyCode, KeyEvent event )
 	{
 		boolean bResults = false;
 		switch ( keyCode )
 		{
 			case KeyEvent.KEYCODE_BACK :
 				bResults = false;
 				// super is not called for Back, so the menu stays open; Back only shows the exit
 				// dialog.
 				showDialog( MsgBox.ALERT_DIALOG_YESNO );
 				break;
 			default : 
 				// Keys other than Back keep the default handling and its return value.
 				bResults = super.onKeyDown( keyCode, event );
 				break;
 		}

 		return bResults;
 	}

	//...........................................................................................................
	@Override
 	protected Dialog onCreateDialog(int nMode)
 	{
 		String strTitle = null;
 		String strMessage = null;
 		String strPosBtnTitle = null;
 		String strNegBtnTitle = null;
 		DialogInterface.OnClickListener pos_listener = null;
 		DialogInterface.OnClickListener nag_listener = null;
 		
 		// Only the yes/no id is defined. Any other id passes null titles and listeners to
 		// createMsgBox.
 		switch(nMode) {
 		case MsgBox.ALERT_DIALOG_YESNO:
 			strTitle = m_Context.getString(R.string.msgobx_title_exit);
 			strMessage = m_Context.getString(R.string.msgbox_message_exit);
 			strPosBtnTitle = m_Context.getString(R.string.btn_confirm);
 			strNegBtnTitle = m_Context.getString(R.string.btn_cancel);
 			pos_listener = OnBtnYes;
 			nag_listener = OnBtnNo;
 			break;
 		}

 		// The same MsgBox instance builds the dialog from the titles, message and listeners
 		// gathered above.
 		return m_MsgBox.createMsgBox(nMode, strTitle, strMessage, 0, strPosBtnTitle, pos_listener, strNegBtnTitle, nag_listener);
 	}

	//...........................................................................................................
 	@Override
 	protected void onPrepareDialog(int nMode, Dialog dialog)
 	{
 		// Runs before each showing of the managed dialog, so the exit title and message are loaded
 		// again from resources every time Back is pressed.
 		super.onPrepareDialog(nMode, dialog);
 		String strTitle  = null;
 		String strMessage  = null;
 		switch(nMode) {
 		case MsgBox.ALERT_DIALOG_YESNO:
 			strTitle = m_Context.getString(R.string.msgobx_title_exit);
 			strMessage = m_Context.getString(R.string.msgbox_message_exit);
 	   		break;
 		}

 		m_MsgBox.prepareMsgBox(nMode, strTitle, strMessage, 0);
 	}

}
