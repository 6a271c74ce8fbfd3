/*
 * Overlays an AR symbol view on a live camera preview: nearby points of interest are read from the
 * local database on a background task and fed into the engine and radar. It can also run an
 * image-recognition loop. OneShotSend opens the socket and starts the listener and sender threads,
 * then asks for autofocus. A successful focus captures one preview frame, and OnPreviewCB
 * compresses it and queues it with the current position. Replies come back through m_CommHandler
 * into SocketListener, which places a matched point of interest and asks for autofocus again.
 * Location and theme broadcasts reload or reposition the data, and onDestroy stops the load task
 * before releasing the database and engine.
 */
package com.cynetix.smartsearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;

import com.cynetix.arengine.ARDefines;
import com.cynetix.arengine.AREngine;
import com.cynetix.arengine.ARUtil;
import com.cynetix.arengine.data.ClustData;
import com.cynetix.arengine.data.SymbolData;
import com.cynetix.smartsearch.ar.ARDrawRadar;
import com.cynetix.smartsearch.ar.ARDrawSymbol;
import com.cynetix.smartsearch.ar.ARResMng;
import com.cynetix.smartsearch.comm.SocketListener;
import com.cynetix.smartsearch.comm.SocketManager;
import com.cynetix.smartsearch.comm.SocketSend;
import com.cynetix.smartsearch.common.ByteUtil;
import com.cynetix.smartsearch.common.Configs;
import com.cynetix.smartsearch.common.Defines;
import com.cynetix.smartsearch.common.TransCoordinates;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.device.CameraPreview;
import com.cynetix.smartsearch.device.SensorDataReceiver;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.street.DialogPOICluster;
import com.cynetix.smartsearch.view.street.DialogPOIInfo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class SmartSearchAR extends CommonActivity {
	private Context m_Context = null;
	private Configs m_Configs = null;
	
	private MainControl m_ControlView = null;
	private MainFocus   m_FocusView   = null;
	
	private DBAdapter  m_DBAdapter = null;
	private AREngine   m_AREngine = null;
	private ARDrawSymbol m_ARDrawSymbol = null;
	private ARDrawRadar  m_ARDrawRadar = null;
	public  CameraPreview m_CamView = null;
	
	private SensorDataReceiver m_SensorData = null;
	private ARResMng m_ARResMng = null;
	private Handler m_Handler = null;
	private TaskPOILoad m_Task = null;
	
	//gps & imageAr 통신
	private Handler m_CommHandler = null;
	private SocketListener m_SocketListener = null;
	private SocketSend m_SocketSender = null;
	private BroadcastReceiver m_BroadReceiver = null;
	private BroadcastReceiver m_BroadTheme = null;
	
	/**
	 * Single symbol reused for every recognition result: nID is -1 before any attempt, 0 after a
	 * failure or stop, and the matched database id after a hit.
	 */
	private SymbolData m_ImagePOI = null;
	/**
	 * Consecutive COMM_FAIL messages; failures one to five retry at once, and the sixth shows the
	 * connection error and resets it to zero.
	 */
	private int m_nCommFailCount = 0;
	/**
	 * Reset in onPreExecute, incremented per row in doInBackground and shown by onPostExecute, so
	 * it reflects only the latest load.
	 */
	private int m_nSearchCount = 0;
	
	/**
	 * Static buffers shared by every instance of the activity, so onCreate and onDestroy drop and
	 * rebuild them; m_yBuf is sized PREVIEW_Y_SIZE and must exist before any frame arrives.
	 */
	private static byte[] m_CompBuf = null;
    private static byte[] m_yBuf = null;
    private static byte[] m_Imagesize = null;
	
	static {
		// Binds the native ImageCompressV3 methods when the class initialises; the second
		// loadLibrary in onCreate for the same name in the same class loader has no further
		// effect.
		System.loadLibrary("image-compressv3");
	}
	
	Camera.PreviewCallback OnPreviewCB = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Frames arriving before InitComm succeeds, or after ReleaseComm, are dropped without
			// being sent.
			if ((m_SocketListener == null)||(m_SocketSender == null)){
				return;
			}
			if (data == null){
				return;
			}
			
			Configs.PosInfo curPos = m_Configs.GetCurrentPos();
			
            try{
                // Takes only the leading PREVIEW_Y_SIZE bytes of the frame, which in the camera's
                // default NV21 preview layout is the luminance plane.
                System.arraycopy(data, 0, m_yBuf, 0, Defines.PREVIEW_Y_SIZE);
                m_CompBuf = ImageCompressV3(m_yBuf);
                byte[] sendBuf;
                int nImageLen = m_CompBuf.length;
                // Packet layout: a HEADER_SIZE header, then the compressed image; a 3000-byte
                // image gives a 3000 + HEADER_SIZE packet, and the header writes below need
                // HEADER_SIZE of at least 20.
                sendBuf = new byte[nImageLen+Defines.HEADER_SIZE];
               
                System.arraycopy(m_CompBuf, 0, sendBuf, Defines.HEADER_SIZE, nImageLen);
                
                // Bytes 0-7 are a fixed ASCII marker the receiver can check for.
                sendBuf[0] = '[';
                sendBuf[1] = '!';
                sendBuf[2] = '!';
                sendBuf[3] = 'a';
                sendBuf[4] = 'r';
                sendBuf[5] = '!';
                sendBuf[6] = '!';
                sendBuf[7] = ']';
                
                // Bytes 8-11 latitude and 12-15 longitude, narrowed from double to float, then
                // 16-19 the compressed length; the byte order comes from ByteUtil.
                System.arraycopy(ByteUtil.float2byte((float)curPos.dLatitude), 0, sendBuf, 8, 4);
                System.arraycopy(ByteUtil.float2byte((float)curPos.dLongitude), 0, sendBuf, 12, 4);
                m_Imagesize = ByteUtil.int2byte(nImageLen);
                System.arraycopy(m_Imagesize, 0, sendBuf, 16, 4);
                // Posted through m_Handler, created on the main thread in onCreate, so the control
                // view is updated on that thread.
                m_Handler.post(new Runnable() {
    				@Override
    				public void run() {
    					m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_REG);
    				}
    			});
                // Hands the packet to the sender thread and copies the socket state into Configs
                // for other screens.
                m_SocketSender.putSendData(sendBuf);  
                m_Configs.SetCommStatus(SocketManager.getSocketStatus());
                
                sendBuf = null;
            }
            catch(OutOfMemoryError e)
            {
                Log.e("ImageAR", "OneShot Frame OOM: " + e.getMessage());
            }

            Runtime.getRuntime().gc();
		}
	};
	
	/**
	 * Resets static buffers, location mode and the image symbol, then registers sensors and
	 * receivers before InitView, because InitView hands m_SensorData to the engine.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.loadLibrary("image-compressv3");
		m_Context = this;
		m_Configs = (Configs)getApplicationContext();
		m_Handler = new Handler();
		m_DBAdapter = new DBAdapter(m_Context);
		m_DBAdapter.open();
		
		if (m_CompBuf != null){
            m_CompBuf = null;
        }
        if (m_yBuf != null){
        	m_yBuf = null;
        }
        if (m_Imagesize != null){
        	m_Imagesize = null;
        }
        
		// Rebuilt for this instance, since onDestroy of an earlier instance nulls the static
		// buffer.
		m_yBuf = new byte[Defines.PREVIEW_Y_SIZE];

		// Starts with no location source; GPS status broadcasts switch between NONE and GPS, and
		// onPostExecute only fires a frame in IMAGE mode.
		m_Configs.SetLocationMode(Defines.LocationMode.LOCATION_MODE_NONE);
		m_ImagePOI = new SymbolData();
		m_ImagePOI.nID = -1;
		
		m_nSearchCount = 0;
		
		m_SensorData = new SensorDataReceiver(m_Context, 0);
		m_SensorData.regListener();
		
		// Gps
		IntentFilter filter = new IntentFilter (Defines.BROARDCAST_LOCATION);
        // The same receiver class handles both actions, but each is registered as its own instance
        // so onDestroy can unregister them separately.
        m_BroadReceiver = new BroadCastReceiver();
        registerReceiver(m_BroadReceiver, filter);
        
        IntentFilter filter1 = new IntentFilter (Defines.BROARDCAST_THEMESET);
        m_BroadTheme = new BroadCastReceiver();
        registerReceiver(m_BroadTheme, filter1);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		InitView();
		// Outside AR view mode no load starts here; ARStart or a broadcast triggers it later.
		if (m_Configs.GetViewMode() == Defines.ViewMode.VIEWMODE_AR) {
			LoadPOI();
		}
	}
	
	@Override
	protected void onDestroy() {
		if (autoFocusCallback != null) {
			autoFocusCallback = null;
		}
		
		if (OnPreviewCB != null){
			OnPreviewCB = null;
		}
		
		if (m_Task != null) {
			// cancel(true) interrupts a running doInBackground, which can cut its 500 ms sleep
			// short so its isCancelled check returns early.
			if ((m_Task.getStatus() == AsyncTask.Status.RUNNING) || (m_Task.getStatus() == AsyncTask.Status.PENDING)) {
				m_Task.cancel(true);
			}
			// Waits for a running doInBackground to return before the engine and database go.
			synchronized (m_Task) {
				m_Task = null;
			}
		}
		
		// Closed only after the task lock above is released, so the query loop never reads a
		// closed database.
		if (m_DBAdapter != null){
			m_DBAdapter.close();
			m_DBAdapter = null;
        }
		
		if (m_ARDrawSymbol != null){
			m_ARDrawSymbol.Release();
			m_ARDrawSymbol = null;
		}
		
		if (m_ARDrawRadar != null){
			m_ARDrawRadar.Release();
			m_ARDrawRadar = null;
		}
		
		if (m_AREngine != null){
			m_AREngine.Release();
			m_AREngine = null;
		}
		
		if (m_SensorData != null){
			m_SensorData.unRegListener();
			m_SensorData = null;
		}
		
		if (m_ControlView != null){
			m_ControlView.Release();
			m_ControlView = null;
		}

		if(m_FocusView != null) {
			m_FocusView.Release();
			m_FocusView = null;
		}
		
		//gps & imageAR 통신
		try {
	    	SocketManager.closeSocket();  
		}
		catch (IOException e) {
			Log.e("ImageAR", "Close Error:"+e.getMessage());
		}
		ReleaseComm();
		if (m_BroadReceiver != null){
			unregisterReceiver(m_BroadReceiver);
			m_BroadReceiver = null;
		}
		if (m_BroadTheme != null){
			unregisterReceiver(m_BroadTheme);
			m_BroadTheme = null;
		}
        if (m_CompBuf != null){
            m_CompBuf = null;
        }
        if (m_yBuf != null){
        	m_yBuf = null;
        }
        if (m_Imagesize != null){
        	m_Imagesize = null;
        }
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * Stacks the camera preview, the AR engine view, the focus overlay and the control overlay in
	 * that order, so each later view is drawn above the earlier ones.
	 */
	private void InitView() {
		m_CamView = new CameraPreview(m_Context);
		m_CamView.setAutoFocusListener(autoFocusCallback);
		// The preview callback is registered as the one-shot listener; CameraPreview.SetOneshot
		// delivers the next frame to it.
		m_CamView.setOnShotTakenListener(OnPreviewCB);
		
		//Focus 이미지와 AR Symbol을 보여주기 위한 화면중간 임의값
		int SCR_BLANK_HEIGHT = 100;
		Display display = getWindowManager().getDefaultDisplay();
		
		m_ARResMng = new ARResMng(m_Context);
		setResource();
		
		// Shared by the engine and the radar so the symbols and the radar cover the same range.
		int nDistance = 3100;  //Short Distance
		m_AREngine = new AREngine(m_Context, display.getWidth(), display.getHeight(), SCR_BLANK_HEIGHT, true, 30, 20, nDistance, 5, nDistance);	
		m_AREngine.showDistLine(false);
		m_AREngine.setDeviceListener(m_SensorData);	
		
		m_ARDrawSymbol = new ARDrawSymbol(m_ARResMng, display.getWidth(), display.getHeight(), 15, -1, Color.BLACK, false);
		m_AREngine.setDrawSymbol(m_ARDrawSymbol.getARDraw());	
		
		m_ARDrawRadar = new ARDrawRadar(Defines.AR_RADAR_X, Defines.AR_RADAR_Y, Defines.AR_RADAR_RADIUS, Defines.AR_RADAR_ANGLE, 0, nDistance, Defines.AR_RADAR_LINE, null, null, null, 200);
		m_AREngine.setDrawRadar(m_ARDrawRadar.getARDrawRadar());	
		
		//카메라 화면 설정
		setContentView(m_CamView);
		addContentView(m_AREngine, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		View FocusView = getLayoutInflater().inflate(R.layout.main_focus, null);
		addContentView(FocusView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		m_FocusView = new MainFocus(m_Context,FocusView);
		
		//컨트롤 화면 설정
		View ControlView = getLayoutInflater().inflate(R.layout.main_control, null);
		addContentView(ControlView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));			
		m_ControlView = new MainControl(m_Context, ControlView);
	}
	
	/**
	 * 심볼 이미지 리소스 셋팅
	 */
	private void setResource() {
		m_ARResMng.removeData();
		DecimalFormat df = new DecimalFormat("00"); 
		for (int i=0; i < 6; i++){
			int nImgRes = Utils.getResID(m_Context, "icon_ar_" + df.format(i), "drawable");
			m_ARResMng.addResData(i, nImgRes);
		}
	}
	
	/**
	 * Camera AutoFocus Callback
	 */
	private Camera.AutoFocusCallback autoFocusCallback =  new Camera.AutoFocusCallback() {
		
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			Log.d("ImageAR", "autoFocusCallback:"+success);
			if (success) {
				//OneshotCallback
				m_CamView.SetOneshot();
			}
			else {
				m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_CAMREADY);
				m_CamView.requestAutoFocus();
			}
		}
	};
	
	/**
	 * Cancels any pending or running load and starts a fresh task, because an AsyncTask instance
	 * can be executed only once.
	 */
	private void LoadPOI() {
		if (m_Task != null) {
			if ((m_Task.getStatus() == AsyncTask.Status.RUNNING) || (m_Task.getStatus() == AsyncTask.Status.PENDING)) {
				m_Task.cancel(true);
			}
			m_Task = null;
		}
		m_Task = new TaskPOILoad();
		m_Task.execute();
	}
	
	//////////////////// GPS && Image 연계
	public void setFailCountInit() {
		m_nCommFailCount = 0;
	}
	
	/**
	 * InitComm runs only when no handler exists; a failed connect clears the image symbol, shows
	 * the failure text and restores the sensor mode after 1000 ms. Otherwise it starts the focus,
	 * capture and send cycle.
	 */
	public void OneShotSend(){
		if ((m_CommHandler == null)&&(InitComm() == false)){
			m_ImagePOI.nID = 0;
    		m_AREngine.setImageSymbol(m_ImagePOI);
    		m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_STANBY);
    		m_ControlView.SetReult("통신실패");
    		m_Handler.postDelayed(new Runnable() {
    			public void run() {
    				m_ControlView.setARSensorMode(m_Configs.GetCategoryMode());
    			}
    		}, 1000);
		}else{
			m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_CAMREADY);
			m_CamView.requestAutoFocus();
		}
	}
	
	/**
	 * A connect timeout is only logged; the status check after it decides the result, and only
	 * SOCKET_CONNECTED leads on to start the threads.
	 */
	private boolean InitComm() {
		try {
			SocketManager.getSocket();
		}
		catch (SocketTimeoutException e1) {
			Log.e("ImageAR", "Socket Time Out!!!");
		}
		if (SocketManager.getSocketStatus() != SocketManager.SOCKET_CONNECTED) {
			return false;
		}

		// new Handler() binds to the calling thread's looper, so InitComm must run on a thread
		// with one, such as the main thread; listener messages are delivered there.
		m_CommHandler = new Handler() {
        	@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				SocketListener(msg);
        	}
        };
        
        m_SocketListener = new SocketListener(m_Context, m_CommHandler);
        m_Configs.SetCommStatus(SocketManager.getSocketStatus());
        m_SocketListener.start();
        
        m_SocketSender = new SocketSend(m_Context);
        m_SocketSender.start();
		return true;
	}
	
	/**
	 * Clearing m_CommHandler makes the next OneShotSend reconnect through InitComm.
	 */
	private void ReleaseComm() {
		if (m_SocketListener != null){
			m_SocketListener.Release();
			m_SocketListener = null;
		}
		if (m_SocketSender != null){
			m_SocketSender.Release();
			m_SocketSender = null;
		}
		m_CommHandler = null;
	}
	
	/**
	 * Ends the recognition loop: stops the socket threads, clears the image symbol, returns to
	 * standby with no location mode, and resets the failure count.
	 */
	public void StopOneShotSend() {
		ReleaseComm();
		m_ImagePOI.nID = 0;
		m_AREngine.setImageSymbol(m_ImagePOI);
		m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_STANBY);
		m_Configs.SetLocationMode(Defines.LocationMode.LOCATION_MODE_NONE);
		setFailCountInit();
	}
	public void SocketListener(Message msg) {
		int nRet = msg.arg1;
		// Messages still queued after the listener is released or stopped are ignored.
		if (m_SocketListener == null || m_SocketListener.m_bThreadRun == false) return;
		
		// A failure tears down the threads and socket, then counts: failures one to five call
		// OneShotSend, which reconnects because m_CommHandler is now null; the sixth shows the
		// error and resets the count.
		if (nRet == SocketManager.COMM_FAIL) {
			Log.e("ImageAR", "Comm Fail retry send");
			ReleaseComm();
			
			try {
				SocketManager.closeSocket();  
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			m_Configs.SetCommStatus(SocketManager.getSocketStatus());

			m_ImagePOI.nID = 0;
			m_AREngine.setImageSymbol(m_ImagePOI);
			m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_STANBY);

			m_nCommFailCount += 1;

			if (m_nCommFailCount > 5){
    			m_ControlView.SetReult(getResources().getString(R.string.wifi_connect_failed));
				setFailCountInit();
				m_Handler.postDelayed(new Runnable() {
	    			public void run() {
	    				m_ControlView.setARSensorMode(m_Configs.GetCategoryMode());
	    			}
	    		}, 1000);
			}
			else {
				OneShotSend();
			}
		}
		else {
			byte[] data = (byte[])msg.obj;
			int nLen = msg.arg2;

			if (data != null) {
				Log.d("ImageAR", "[Data Receive] Len:"+nLen);
				// Each record is 21 bytes: latitude float at 0, longitude float at 4, then id, x
				// and y ints at 8, 12 and 16, and one reserved byte. A length of 42 gives two
				// records, while 43 is rejected.
				if (nLen%21 == 0) {
					for (int i=0; i < nLen/21; i++) {
						///index 20 => 0 reserve
						float latitude = ByteUtil.reverseGetfloat(data, (i*21));
						Log.d("ImageAR", "[Data Receive] latitude:"+latitude);
						// A zero latitude ends the record list early.
						if (latitude == 0) {
							break;
						}
						float longitude = ByteUtil.reverseGetfloat(data, (i*21)+4);
						Log.d("ImageAR", "[Data Receive] longitude:"+longitude);
						// The first record's position becomes the device position: it is converted
						// from WGS84 geographic to KATEC on Bessel, stored in Configs and pushed
						// to the engine and radar before any offsets are computed.
						if (i==0) {
							//x,y를 curr로 변경
							TransCoordinates coordCnvtGeo = new TransCoordinates(TransCoordinates.ELLIPSOID.WGS84, 
																				 TransCoordinates.COORDSYSTEM.GEOGRAPHIC, 
																				 TransCoordinates.ELLIPSOID.BESSEL1984,
																				 TransCoordinates.COORDSYSTEM.KATEC);
							TransCoordinates.DblPoint dPT = coordCnvtGeo.convert(longitude, latitude);
							m_Configs.SetCurrentPosition((int)dPT.dx, (int)dPT.dy, longitude, latitude);
							m_AREngine.setCurPos((int)dPT.dx, (int)dPT.dy);
							m_ARDrawRadar.setCurPos((int)dPT.dx, (int)dPT.dy);
						}

						int nID = ByteUtil.reverseGetInt(data, (i*21)+8);
						Log.d("ImageAR", "[Data Receive] nID:"+nID);
						int nX = ByteUtil.reverseGetInt(data, (i*21)+12);
						Log.d("ImageAR", "[Data Receive] nX:"+nX);
						int nY = ByteUtil.reverseGetInt(data, (i*21)+16);
						Log.d("ImageAR", "[Data Receive] nY:"+nY);

						// An id of 0 means no match in that record and leaves the image symbol
						// untouched.
						if (nID != 0) {
							Cursor oneC = m_DBAdapter.readPOIData(nID);
							if (oneC.getCount()> 0) {
								// The engine thread is stopped while the shared symbol is
								// rewritten and restarted after setImageSymbol, so it never draws
								// a half-filled symbol.
								m_AREngine.ThreadRelease();
								m_ImagePOI.nID = nID;
								// Received image coordinates are scaled by 2.5 in x and 2 in y:
								// (100, 80) becomes (250, 160).
								m_ImagePOI.nImageX = (int)(nX * 2.5);
								m_ImagePOI.nImageY = nY * 2;
								
								Configs.PosInfo posCur = m_Configs.GetCurrentPos();
								final int nPosX = oneC.getInt(oneC.getColumnIndex("x"));
								final int nPosY = oneC.getInt(oneC.getColumnIndex("y"));
								m_ImagePOI.nCoordX = nPosX;
								m_ImagePOI.nCoordY = nPosY;

								Log.d("ImageAR", "No:"+m_ImagePOI.nID);
								
								m_ImagePOI.bImageMatch = true;
								
								// Offsets, distance and angle are measured from the position just
								// set by the first record.
								m_ImagePOI.nX = m_ImagePOI.nCoordX - posCur.nPosX;
								m_ImagePOI.nY = m_ImagePOI.nCoordY - posCur.nPosY;
								m_ImagePOI.nDistance = (int)ARUtil.getDistance(posCur.nPosX, posCur.nPosY, m_ImagePOI.nCoordX, m_ImagePOI.nCoordY);
								m_ImagePOI.nAngle = ARUtil.getAngle(posCur.nPosX, posCur.nPosY, m_ImagePOI.nCoordX, m_ImagePOI.nCoordY);

								m_ImagePOI.nResID = oneC.getInt(oneC.getColumnIndex("code"));
								m_ImagePOI.nDrawType = ARDefines.ARDrawType.DEF_DRAW_TYPE_IMG_REG;
								m_ImagePOI.strName = oneC.getString(oneC.getColumnIndex("name"));
								Log.d("ImageAR","[Change X]"+m_ImagePOI.nImageX);
								Log.d("ImageAR","[Change Y]"+m_ImagePOI.nImageY);
								m_AREngine.setImageSymbol(m_ImagePOI);
								m_AREngine.ThreadRun();
								
								m_Handler.post(new Runnable() {
									public void run() {
										m_ControlView.SetReult("인식성공");
									}
								});
							}
							else {
								m_ImagePOI.nID = 0;
								m_Handler.post(new Runnable() {
									public void run() {
										m_ControlView.SetReult("인식실패");
									}
								});
							}
							oneC.close();
						}
					}
					// After all records are read, focus is requested again, so the next frame is
					// captured and sent and the loop continues.
					m_ControlView.SetProcess(Defines.ProcessMode.PROCESS_IMAGE_CAMREADY);
					m_CamView.requestAutoFocus();
				}
				else {
					Log.e("ImageAR", "[Data Receive] Error!!! Not correct size");
				}
			}
		}
	}
	
	public native void ImageCompressV3Init();
    public native void ImageCompressV3Release();
    /**
     * Returns the compressed form of the luminance buffer; its length fills bytes 16-19 of the
     * packet header.
     */
    public native byte[] ImageCompressV3(byte[] yBuf);
	
	/**
	 * Handles location changes, GPS status changes and theme changes.
	 */
	public class BroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			if (action.equals(Defines.BROARDCAST_LOCATION)) {
				Bundle extras = intent.getExtras();
				
				int nMode = extras.getInt("MODE");
				switch(nMode) {
					case Defines.BroadCastMode.BROARDCAST_LOCATION_CAHNGE:
						// LOAD true reloads the points of interest around the new position;
						// otherwise only the engine and radar origin move.
						boolean bLoad = extras.getBoolean("LOAD");
						
						Configs.PosInfo curPos = m_Configs.GetCurrentPos();
						
						m_ControlView.SetGPSMode(m_Configs.GetLocationMode());
						
						if (bLoad) {
							LoadPOI();
						}
						else {
							if (m_AREngine != null) {
								m_AREngine.setCurPos(curPos.nPosX, curPos.nPosY);
								m_ARDrawRadar.setCurPos(curPos.nPosX, curPos.nPosY);
							}
						}
						break;
						
					case Defines.BroadCastMode.BROARDCAST_LOCATION_STATUS:
						// GPS availability toggles only between GPS and NONE modes, so an IMAGE
						// mode set elsewhere is left as is.
						int nStatus = extras.getInt("STAUTS");
						switch(nStatus) {
							case Defines.GpsAvaliable.GPS_STATUS_UNAVALIABLE:
								if (m_Configs.GetLocationMode() == Defines.LocationMode.LOCATION_MODE_GPS) {
									m_Configs.SetLocationMode(Defines.LocationMode.LOCATION_MODE_NONE);
									m_ControlView.SetGPSMode(Defines.LocationMode.LOCATION_MODE_NONE);
								}
								break;
							case Defines.GpsAvaliable.GPS_STATUS_AVALIABLE:
								if (m_Configs.GetLocationMode() == Defines.LocationMode.LOCATION_MODE_NONE) {
									m_Configs.SetLocationMode(Defines.LocationMode.LOCATION_MODE_GPS);
									m_ControlView.SetGPSMode(Defines.LocationMode.LOCATION_MODE_GPS);
								}
								break;
								
						}
						break;
				}
			}
			else if (action.equals(Defines.BROARDCAST_THEMESET)) {
				// A theme change reloads the points of interest.
				LoadPOI();
			}
		}
	}
	
	//////////////////// Key Event
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// BACK finishes the activity, and both BACK and MENU return false without reaching the
    	// superclass; other keys are delegated.
    	boolean bRet = false;

    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		finish();
    		break;
    	case KeyEvent.KEYCODE_MENU:
			break;
    		
		default:
			bRet = super.onKeyDown(keyCode, event);
    		break;
    	}
        
        return bRet;
    }    
	
	public void ARStop() {
		m_AREngine.ThreadRelease();
		m_AREngine.ClearScreen();
	}
	
	public void ARClear() {
		m_AREngine.ClearScreen();
	}
	public void ARModeSet(int nMode) {
		m_AREngine.setARMode(nMode);
	}
	
	/**
	 * An empty engine triggers a full reload, whose onPostExecute restarts the thread; otherwise
	 * only the drawing thread restarts.
	 */
	public void ARStart() {
		if (m_AREngine.GetDataCount() == 0) {
			LoadPOI();
		}
		else {
			m_AREngine.ThreadRun();
		}
	}

	public void SetFocus(int nStatus) {
		m_FocusView.SetFocus(nStatus);
	}
	//////////////////// Touch Event
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int nX = (int)event.getX();
		int nY = (int)event.getY();
		
		// Only ACTION_DOWN selects; one hit opens the info dialog with its id, and several hits
		// are stored in Configs.m_POISelectList for the cluster dialog after the previous list is
		// cleared. Every touch is reported as handled.
		switch(event.getAction())	{
		case MotionEvent.ACTION_DOWN:{
			ArrayList<ClustData> selectList = m_AREngine.selectObj(nX, nY);
			if (selectList != null) {
				if (selectList.size() == 1) {
					ClustData poidata = selectList.get(0);
					Log.d("ImageAR", "Get One:"+poidata.m_Symbol.nID);
					Intent intent = new Intent(m_Context, DialogPOIInfo.class);
					intent.putExtra("VIEW_MODE", Defines.ViewMode.VIEWMODE_AR);
					intent.putExtra("INDEX", poidata.m_Symbol.nID);
					startActivity(intent);
				}
				else {
					Log.d("ImageAR", "Get Onew More:"+selectList.size());
					if (m_Configs.m_POISelectList != null) {
						m_Configs.m_POISelectList.clear();
					}
					m_Configs.m_POISelectList = selectList;
					Intent intent = new Intent(m_Context,DialogPOICluster.class);
					startActivity(intent);
				}
			}
			break;
		}
		}
		return true;
	}
	
	////RDB Loading
	public class TaskPOILoad extends AsyncTask<Object, Object, Object> {

		/**
		 * The synchronized method holds the task's lock for the whole load, which is the lock
		 * onDestroy waits on before closing the database.
		 */
		@Override
		protected synchronized Object doInBackground(Object... params) {

			if (m_AREngine != null){
				// The drawing thread is stopped and given 500 ms before its data is replaced.
				m_AREngine.ThreadRelease();
				
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A task cancelled in the meantime (onDestroy, or a newer load) stops here.
				if (isCancelled())
					return null;

				Configs.PosInfo posCur = m_Configs.GetCurrentPos();

				m_AREngine.setCurPos(posCur.nPosX, posCur.nPosY);
				m_ARDrawRadar.setCurPos(posCur.nPosX, posCur.nPosY);

				// Old points are removed first, so the engine holds only this query's results.
				m_AREngine.removeData();
				
				Log.d("SQL", "START QUERY");
				Cursor cursor = m_DBAdapter.readPOIData(m_Configs.GetCategoryMode(), Defines.QUERY_DISTANCE, posCur.nPosX, posCur.nPosY, 0);
				Log.d("SQL", "END QUERY");
				
				for (int i=0;i< cursor.getCount();i++) {
					cursor.moveToPosition(i);
					// Coordinates are taken as absolute values before use.
					int nX = Math.abs(cursor.getInt(cursor.getColumnIndex("x")));
					int nY = Math.abs(cursor.getInt(cursor.getColumnIndex("y")));
					
					SymbolData symbol = new SymbolData();
					symbol.nID = cursor.getInt(cursor.getColumnIndex("_id"));
					symbol.nCoordX = nX;
					symbol.nCoordY = nY;

					Log.d("ImageAR", "No:"+symbol.nID);

					// Offsets are stored with axes swapped, nY from the X difference and nX from
					// the Y difference, and getAngle receives Y before X to match.
					symbol.nY = symbol.nCoordX - posCur.nPosX;
					symbol.nX = symbol.nCoordY - posCur.nPosY;
					
					symbol.nDistance = (int)ARUtil.getDistance(posCur.nPosX, posCur.nPosY, symbol.nCoordX, symbol.nCoordY);
					symbol.nAngle = ARUtil.getAngle(posCur.nPosY, posCur.nPosX, symbol.nCoordY, symbol.nCoordX);
					symbol.nResID = cursor.getInt(cursor.getColumnIndex("code"));
					symbol.nDrawType = ARDefines.ARDrawType.DEF_DRAW_TYPE_TEXT_IMG_TEXT;
					DecimalFormat df1 = new DecimalFormat("000");
					DecimalFormat df2 = new DecimalFormat("0000");
					// The sort key concatenates angle + 360 to three digits and distance to four:
					// angle -30 at 1200 gives "330" + "1200". Fixed widths keep string order equal
					// to angle-then-distance order while angle + 360 stays in 0-999 and distance
					// stays below 10000.
					String strAng = df1.format(symbol.nAngle+360);
					String strDis = df2.format(symbol.nDistance);
					symbol.strSortKey = strAng + strDis;
					symbol.strName = cursor.getString(cursor.getColumnIndex("name"));
					
					Log.d("LOG_ANGLE", "NAME : "+ symbol.strName+" ,  Distance : "+symbol.nDistance+" , Angle : "+symbol.nAngle+", ("+symbol.nX+", "+symbol.nY+")");
					m_nSearchCount++;
					
					
					m_AREngine.addPoiData(symbol);
				}
				cursor.close();
				// Symbols are sorted by their keys before clustering.
				m_AREngine.sortPoiData();
				m_AREngine.clustPoiData(1);
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			ShowProgress(getString(R.string.loading_search));
			m_nSearchCount = 0;
			
			if (m_AREngine.isThreadRun()) {
				m_AREngine.setThreadRun(false);
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			if (!m_AREngine.isThreadRun()){
            	m_AREngine.ThreadRun();
            }
			
			StopProgress();
			m_ControlView.SetSearchCount(m_nSearchCount);
			
			if (m_Configs.GetLocationMode() == Defines.LocationMode.LOCATION_MODE_IMAGE) {
				m_CamView.SetOneshot();
			}
		}
	}
}
