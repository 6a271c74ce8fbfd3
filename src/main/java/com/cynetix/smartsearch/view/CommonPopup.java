/*
 * A Dialog with two modes picked at construction: a progress popup with only a message, or a
 * message box with up to three buttons. In progress mode a key listener consumes every key, so
 * only StopProgress or dismiss can close it. Each ShowMassageBox overload sets the texts and
 * visible buttons and resets the listener and runnables, so a reused box runs only the callbacks
 * from its latest call. A button click hides the dialog, then calls the listener synchronously and
 * posts the matching runnable to the Handler. One-button boxes, the confirm type, also post the
 * first runnable when the back key or OnClose closes them.
 */
package com.cynetix.smartsearch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynetix.smartsearch.R;

 public class CommonPopup extends Dialog{
		
		private TextView m_Text_Message;
		private Button m_Btn_01;
		private Button m_Btn_02;
		private Button m_Btn_03;
		private boolean m_bConfirmType;
		private MessageBoxCloseListener m_BoxCloseListener = null;
		

		/**
		 * Returning true for every key, back included, stops Dialog from handling it, so the user
		 * cannot cancel a progress popup.
		 */
		DialogInterface.OnKeyListener onProgreeKey = new DialogInterface.OnKeyListener() 
		 {
			 @Override
			 public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
			 {
				 return true;
			 }		
		};
		
		// 콜백 이벤트 처리 
		View.OnClickListener OnClose = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// If hide throws, dismiss is used instead; the finally block runs the callbacks
				// whichever path closed the box.
				try
				{
					hide();					
				}
				catch (Exception e)
				{
					dismiss();								
				}
				finally
				{
					if(m_BoxCloseListener != null)
						m_BoxCloseListener.onCloseBtnClick();
					
					// For a one-button box, closing counts as pressing the first button.
					if(m_bConfirmType && m_Runnable_01 != null)
						m_Handler.post(m_Runnable_01);
				}
			}			
		};		

		View.OnClickListener OnBtn1 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					hide();					
				}
				catch (Exception e)
				{
					dismiss();								
				}
				finally
				{
					if(m_BoxCloseListener != null)
						m_BoxCloseListener.OnFirstBtnClick();
					if(m_Runnable_01 != null)
					{
						// Posting defers the runnable until after onClick returns and the dialog
						// is hidden.
						m_Handler.post(m_Runnable_01);
					}
				}
			}			
		};
		
		
		View.OnClickListener OnBtn2 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					hide();					
				}
				catch (Exception e)
				{
					dismiss();								
				}
				finally
				{	
					if(m_BoxCloseListener != null)
						m_BoxCloseListener.OnSecondClick();
					if(m_Runnable_02 != null)
						m_Handler.post(m_Runnable_02);
				}
			}			
		};
		
		View.OnClickListener OnBtn3 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					hide();					
				}
				catch (Exception e)
				{
					dismiss();								
				}
				finally
				{
					if(m_BoxCloseListener != null)
						m_BoxCloseListener.OnThirdBtnClick();
					if(m_Runnable_03 != null)
						m_Handler.post(m_Runnable_03);
				}
			}			
		};		
		
		/**
		 * Built when the popup is constructed, so runnables run on that thread's Looper.
		 */
		private Handler m_Handler = new Handler();			// 기본 Handler
		private Runnable m_Runnable_01 = null;				// Button type run
		private Runnable m_Runnable_02 = null;				// Button type run
		private Runnable m_Runnable_03 = null;				// Button type run
		
		/**
		 * Progress layouts have no buttons, so the button fields stay null and ShowMassageBox must
		 * only be called on a popup built with bProgress false.
		 */
		public CommonPopup(Context context, int theme, boolean bProgress) 
		{
			super(context, theme);
			
			if(bProgress)
			{				
				setContentView(R.layout.common_popup_progress);

				m_Text_Message = (TextView) findViewById(R.id.Text_Message);
				
				setOnKeyListener(onProgreeKey);	
			}
			else
			{				
				setContentView(R.layout.common_popup_message);
	
				m_Text_Message = (TextView) findViewById(R.id.Text_Message);
				
				m_Btn_01 = (Button) findViewById(R.id.Btn_01);
				m_Btn_01.setOnClickListener(OnBtn1);
				
				m_Btn_02 = (Button) findViewById(R.id.Btn_02);
				m_Btn_02.setOnClickListener(OnBtn2);
				
				m_Btn_03 = (Button) findViewById(R.id.Btn_03);
				m_Btn_03.setOnClickListener(OnBtn3);
			}
			
			m_BoxCloseListener = null;
			m_Runnable_01 = null;
			m_Runnable_02 = null;
			m_Runnable_03 = null;
		}

		/**
		 * Only the listener overload of ShowMassageBox installs one; the click handlers and
		 * onBackPressed call it, and onBackKey runs for every back press.
		 */
		public interface MessageBoxCloseListener
		{
			void onCloseBtnClick();
			void OnFirstBtnClick();
			void OnSecondClick();
			void OnThirdBtnClick();
			void onBackKey();
		}		

		// 기본 확인 메세지 박스
		public void ShowMassageBox(String strMessage, String strFirstBtnText)
		{
			m_Text_Message.setText(strMessage);
			
			m_Btn_01.setText(strFirstBtnText);
			// Hidden buttons get empty text so labels from an earlier call cannot reappear.
			m_Btn_02.setText("");
			m_Btn_03.setText("");
			
			m_Btn_01.setVisibility(View.VISIBLE);
			m_Btn_02.setVisibility(View.GONE);
			m_Btn_03.setVisibility(View.GONE);		
			
			// Clearing these stops callbacks from an earlier call firing when this instance is
			// reused.
			m_BoxCloseListener = null;
			m_Runnable_01 = null;
			m_Runnable_02 = null;
			m_Runnable_03 = null;
			
			// Marks the box as confirm type, so back and OnClose also run m_Runnable_01, which is
			// null here.
			m_bConfirmType = true;
			show();
		}
		
		// 기본 확인 메세지 박스
		public void ShowMassageBox(String strMessage, String strFirstBtnText, Runnable r)
		{
			m_Text_Message.setText(strMessage);
			
			m_Btn_01.setText(strFirstBtnText);
			m_Btn_02.setText("");
			m_Btn_03.setText("");
			
			m_Btn_01.setVisibility(View.VISIBLE);
			m_Btn_02.setVisibility(View.GONE);
			m_Btn_03.setVisibility(View.GONE);		
			
			m_BoxCloseListener = null;
			m_Runnable_01 = r;
			m_Runnable_02 = null;
			m_Runnable_03 = null;
			
			m_bConfirmType = true;
			show();
		}		
		
		// 1:1 버튼 커스톰 메세지 박스 정의 
		public void ShowMassageBox(String strMessage, String strFirstBtnText, String strSecondBtnText, Runnable r1, Runnable r2)
		{
			m_Text_Message.setText(strMessage);
			
			m_Btn_01.setText(strFirstBtnText);
			m_Btn_02.setText(strSecondBtnText);
			m_Btn_03.setText("");
			
			m_Btn_01.setVisibility(View.VISIBLE);
			m_Btn_02.setVisibility(View.VISIBLE);
			m_Btn_03.setVisibility(View.GONE);

			m_BoxCloseListener = null;
			m_Runnable_01 = r1;
			m_Runnable_02 = r2;
			m_Runnable_03 = null;
			
			// Not confirm type, so the back key runs neither runnable; only the buttons do.
			m_bConfirmType = false;
			show();
		}

		// 1:1:1 버튼 커스톰 메세지 박스 정의 
		public void ShowMassageBox(String strMessage, String strFirstBtnText, String strSecondBtnText, String strThirdBtnText, Runnable r1, Runnable r2, Runnable r3)
		{
			m_Text_Message.setText(strMessage);
			
			m_Btn_01.setText(strFirstBtnText);
			m_Btn_02.setText(strSecondBtnText);
			m_Btn_03.setText(strThirdBtnText);
			
			m_Btn_01.setVisibility(View.VISIBLE);
			m_Btn_02.setVisibility(View.VISIBLE);
			m_Btn_03.setVisibility(View.VISIBLE);		
			
			m_BoxCloseListener = null;
			m_Runnable_01 = r1;
			m_Runnable_02 = r2;
			m_Runnable_03 = r3;
			
			m_bConfirmType = false;
			show();
		}		

		public void ShowMassageBox(String strMessage, String strFirstBtnText, String strSecondBtnText, final MessageBoxCloseListener listener)
		{
			m_Text_Message.setText(strMessage);
			
			m_Btn_01.setText(strFirstBtnText);
			m_Btn_02.setText(strSecondBtnText);
			m_Btn_03.setText("");
			
			m_Btn_01.setVisibility(View.VISIBLE);
			m_Btn_02.setVisibility(View.VISIBLE);
			m_Btn_03.setVisibility(View.GONE);		
			
			// The listener replaces runnables: button clicks call its methods directly instead of
			// posting work.
			m_BoxCloseListener = listener;
			m_Runnable_01 = null;
			m_Runnable_02 = null;
			m_Runnable_03 = null;
			
			m_bConfirmType = false;
			
			show();
		}
		
		public void ShowProgress(String strMessage)
		{
			m_Text_Message.setText(strMessage);
			
			// Repeated calls only update the text of a popup already on screen.
			if (isShowing() == false)
				show();			
		}
		
		public void StopProgress()
		{
			if(isShowing())
				dismiss();
		}			
		
		/** BackKey 사용 가능하도록 */
		@Override
		public void onBackPressed()
		{			
			// super cancels the dialog first; the listener and the confirm runnable are notified
			// after it closes.
			super.onBackPressed();
			if(m_BoxCloseListener != null)
				m_BoxCloseListener.onBackKey();
			if(m_bConfirmType && m_Runnable_01 != null)
				m_Handler.post(m_Runnable_01);
		}
	};
