/*
 * Shows dialogs picked by a style code and tracks the style created last. createMsgBox builds a
 * progress, yes/no, confirm or simple dialog, keeps it in a field and returns it for the caller to
 * show. prepareMsgBox refreshes that dialog's text and, for the simple style, starts a timer that
 * calls removeMsgBox. removeMsgBox cancels the timer and dismisses according to the last created
 * style. createMsgBox must run before prepareMsgBox for the same style, since prepareMsgBox uses
 * the stored dialog without a null check.
 */
package com.cynetix.smartsearch.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class MsgBox {
	
	public static final int 	ALERT_DIALOG_NONE				= 0x0000;
	public static final int 	ALERT_DIALOG_PROGRESS 			= 0x0001;
	public static final int 	ALERT_DIALOG_YESNO 				= 0x0002;
	public static final int 	ALERT_DIALOG_SIMPLE				= 0x0003;
	public static final int 	ALERT_DIALOG_CONFIRM			= 0x0004;
	public static final int 	ALERT_DIALOG_CHOICE				= 0x0005;
	
	private Context 			m_Context;
    private AlertDialog 		m_AlertDialog = null;
	private ProgressDialog 		m_ProgressDialog = null;
	/**
	 * Set by createMsgBox and reset to NONE by removeMsgBox, which uses it to choose what to
	 * dismiss, so it reflects only the last style created.
	 */
	private int					m_CurrentStyle = ALERT_DIALOG_NONE;
	/**
	 * new Handler() binds to the constructing thread's Looper, so the timed close runs on that
	 * thread.
	 */
	private Handler             m_Handler;
    private int					m_nCloseTimer;
	
	// Closes the current message box when the timer expires
	private Runnable TimeOut = new Runnable() {

		@Override
		public void run() {
			removeMsgBox();
		}
	};
	
	public MsgBox(Context context){
		m_Context		= context;
    	m_CurrentStyle	= ALERT_DIALOG_NONE;
    	m_Handler		= new Handler();
	}
	
	/**
	 * ALERT_DIALOG_CHOICE has no case, so it, NONE and any unknown style return null, yet
	 * m_CurrentStyle is still set to the given style.
	 */
	public Dialog createMsgBox(int style, String title, String mesg, int time, String positive, DialogInterface.OnClickListener pos_listener, String negative, DialogInterface.OnClickListener neg_listener){
		m_CurrentStyle=style;
    	
    	Dialog dialog;
    	switch(style){
    		case ALERT_DIALOG_PROGRESS:
    			m_ProgressDialog = new ProgressDialog(m_Context);
    			m_ProgressDialog.setMessage(mesg);
    			m_ProgressDialog.setIndeterminate(true);
    			m_ProgressDialog.setCancelable(false);
    			dialog = m_ProgressDialog;
    			break;
    			
    		case ALERT_DIALOG_YESNO:
    			m_AlertDialog = new AlertDialog.Builder(m_Context)
                .setTitle(title)
                .setMessage(mesg)
                .setPositiveButton(positive, pos_listener)
                .setNegativeButton(negative, neg_listener)
                .create();
    			dialog = m_AlertDialog;
    			break;
    			
    		case ALERT_DIALOG_CONFIRM:
    			m_AlertDialog = new AlertDialog.Builder(m_Context)
                .setTitle(title)
                .setMessage(mesg)
                .setPositiveButton(positive, pos_listener)
                .create();
    			dialog = m_AlertDialog;
    			break;
    			
    		case ALERT_DIALOG_SIMPLE:
    			m_AlertDialog = new AlertDialog.Builder(m_Context)
                .setTitle(title)
                .setMessage(mesg)
                .create();
    			// Only stored here; the countdown starts in prepareMsgBox, so a simple dialog that
    			// is created but never prepared does not close by itself.
    			m_nCloseTimer = time;
    			dialog = m_AlertDialog;
    			break;
    			
    		case ALERT_DIALOG_NONE:
    			dialog = null;
    			break;
    		default:
    			dialog = null;
    			break;
    	}
    	
    	return dialog;
	}
	
	/**
	 * The fields touched depend on style, not on m_CurrentStyle. time is a Handler delay in
	 * milliseconds, so passing 3000 dismisses the simple dialog 3000 ms after this call.
	 */
	public void prepareMsgBox(int style, String title, String mesg, int time){
    	switch(style){
    		case ALERT_DIALOG_PROGRESS:
    			m_ProgressDialog.setMessage(mesg);
    			break;
    			
    		case ALERT_DIALOG_YESNO:
    		case ALERT_DIALOG_CONFIRM:
    			m_AlertDialog.setTitle(title);
    			m_AlertDialog.setMessage(mesg);
    			break;
    			
    		case ALERT_DIALOG_SIMPLE:
    			m_AlertDialog.setTitle(title);
    			m_AlertDialog.setMessage(mesg);
    			m_nCloseTimer = time;
    			// A close still pending from an earlier showing is dropped first.
    			m_Handler.removeCallbacks(TimeOut);
    			m_Handler.postDelayed(TimeOut, m_nCloseTimer);	
    			break;
    			
    		case ALERT_DIALOG_NONE:
    			break;
    	}
	}
	
	public void removeMsgBox(){
		// Closing cancels a pending timed close, so it cannot dismiss a later dialog.
		m_Handler.removeCallbacks(TimeOut);
    	switch(m_CurrentStyle){
    		case ALERT_DIALOG_PROGRESS:
    			if(m_ProgressDialog != null)
    				m_ProgressDialog.dismiss();
    			break;
    			
    		case ALERT_DIALOG_SIMPLE:
     			if(m_AlertDialog != null){
    				m_AlertDialog.dismiss();
    			}
    			break;
    			
    		case ALERT_DIALOG_YESNO:
     		case ALERT_DIALOG_CONFIRM:
    		// Styles without their own case, including NONE after an earlier close, dismiss both
    		// dialogs if present; the dialog objects are kept so prepareMsgBox can reuse them.
    		default:
    			if(m_AlertDialog != null){
    				m_AlertDialog.dismiss();
    			}
    			if(m_ProgressDialog != null){
    				m_ProgressDialog.dismiss();
    			}
    			break;
    	}
    	
		m_CurrentStyle = ALERT_DIALOG_NONE;
	}
	
}
