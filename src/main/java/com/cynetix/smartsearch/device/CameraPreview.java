/*
 * Shows the camera preview on a SurfaceView and offers picture capture, autofocus and a
 * single-frame grab. The surface lifecycle drives the camera: surfaceCreated opens it,
 * surfaceChanged sets JPEG pictures and the preview size and then starts the preview, and
 * surfaceDestroyed releases it. The three listeners set through the setters act only while a
 * camera is open. CameraRelease clears them, so callers must set them again once the surface is
 * recreated.
 */
package com.cynetix.smartsearch.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynetix.smartsearch.common.Defines;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder		m_previewHolder;
    private Camera 				m_Camera;
    private boolean				m_bPreviewRun = false;
    private OnPictureTakenListener   m_PictureTakenListener;
    private PreviewCallback     m_PreviewOneShotListener;
    private AutoFocusCallback   m_AutoFoucsListener;

	public interface OnShotTakenListener {
		void onPreviewFrame(byte[] data, Camera camera);
	}

    public interface OnPictureTakenListener {
    	void onPictureTaken(byte[] data);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    InitHolder(context);
    }
	 
    public CameraPreview(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    InitHolder(context);
    }
	
    public CameraPreview(Context context) {
	    super(context);
	    InitHolder(context);
    }
	
    private void InitHolder(Context context) {
	    m_previewHolder = getHolder();
	    m_previewHolder.addCallback(this);
	    // Older Android versions need push-buffer surfaces for a camera preview; newer versions
	    // set the type themselves and ignore this call.
	    m_previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	    setBackgroundColor(Color.TRANSPARENT);
	    m_bPreviewRun = false;
    }

    @Override
	protected void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    }
 	 
    public void surfaceCreated(SurfaceHolder holder) {
    	m_Camera = Camera.open();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The preview must be stopped before its parameters change; on the first call nothing is
        // running yet, so the flag skips the stop.
        if(m_bPreviewRun) {
            m_Camera.stopPreview();
        }

        Camera.Parameters params = m_Camera.getParameters();
        params.setPictureFormat(PixelFormat.JPEG);
        
    	try {
            params.setPreviewSize(Defines.PREVIEW_WIDTH, Defines.PREVIEW_HEIGHT);
            m_Camera.setParameters(params);
    	}
    	catch (RuntimeException re) {
            // Some cameras reject the fixed preview size. Fetching the parameters again drops the
            // rejected size, so only the JPEG format is applied and the camera keeps its default
            // preview size.
            params = m_Camera.getParameters();
            params.setPictureFormat(PixelFormat.JPEG);
            m_Camera.setParameters(params);
    	}

        try {
            m_Camera.setPreviewDisplay(holder);
            m_Camera.startPreview();
            
            // Set only after the preview has actually started.
            m_bPreviewRun = true;
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
    	CameraRelease();
    }

    public void CameraRelease() {
        // The lock stops surfaceDestroyed and a direct call from releasing the same camera twice;
        // m_Camera is nulled inside it, so a second call does nothing.
        synchronized(this) {
    		try {
    			// The opened camera is released even when its preview never started.
    				if(m_Camera != null) {
    			        m_Camera.setPreviewCallback(null);
    			        m_Camera.stopPreview(); 
    				    m_bPreviewRun 		 = false;

    	       		 	if (null != m_PictureTakenListener) {
    	       		 		m_PictureTakenListener = null;
    	       		 	}

    	       		 	if (null != m_PreviewOneShotListener) {
    	       		 		m_PreviewOneShotListener = null;
    	       		 	}

     	       		 	if (null != m_AutoFoucsListener) {
     	       		 		m_AutoFoucsListener = null;
     	       		 	}
     	       		 	
    	       		 	m_Camera.release();
    	       		 	m_Camera = null;
    				}
    		} catch(Exception e) {
    			e.printStackTrace();
    		}
        }
    }
    
    /**
     * Returns false and does nothing when no camera is open or no picture listener is set.
     * Otherwise the capture runs asynchronously, and the listener later receives the JPEG bytes;
     * no shutter or raw callbacks are used.
     */
    public boolean takePicture() {
    	if (null != m_Camera && null != m_PictureTakenListener) {
	    	m_Camera.takePicture(null, null, new PictureCallback() {
				
				public void onPictureTaken(byte[] data, Camera camera) {
	    	  		m_PictureTakenListener.onPictureTaken(data);
				}
	    	});
	    	return true;
    	}
    	return false;
    }
        
    public void requestAutoFocus() {
    	if (null != m_Camera && null != m_AutoFoucsListener) {
	    	m_Camera.autoFocus(m_AutoFoucsListener);
    	}
    }
    
    /**
     * Only the next preview frame is delivered, so call this again for each further frame; returns
     * false when no camera or frame listener is set.
     */
    public boolean SetOneshot() {
    	if (null != m_Camera && null != m_PreviewOneShotListener) {
    		m_Camera.setOneShotPreviewCallback(new PreviewCallback() {
				public void onPreviewFrame(byte[] data, Camera camera) {
					m_PreviewOneShotListener.onPreviewFrame(data, camera);
				}
			});
	    	return true;
    	}
    	
    	return false;
    }

    public void setOnPictureTakenListener(OnPictureTakenListener l) {
    	m_PictureTakenListener = l;
    }
	
    public void setOnShotTakenListener(PreviewCallback cb) {
    	m_PreviewOneShotListener = cb;
    }

    public void setAutoFocusListener(AutoFocusCallback cb) {
    	m_AutoFoucsListener = cb;
    }
}
