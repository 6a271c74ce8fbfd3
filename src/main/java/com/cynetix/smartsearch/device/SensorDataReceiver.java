/*
 * Tracks device orientation and acceleration, and feeds a smoothed heading to the AR engine.
 * regListener subscribes both listeners at UI rate, and unRegListener stops them. Orientation
 * events store pitch and roll directly, while the heading is smoothed by revisedAzimuthVal,
 * shifted by 75 degrees and passed on to an AREngine set with setAREingine. Accelerometer events
 * only store the three axis values, and the getters return the values stored last.
 */
package com.cynetix.smartsearch.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.cynetix.arengine.AREngine;

public class SensorDataReceiver {
	float      m_Azimuth   = 0; // Z축
	float      m_Pitch     = 0; // X축
	float      m_Roll      = 0; // Y축   
	float      m_FilteredAzimuth =0;
	float      m_AzimuthOld =0;

	boolean    m_bThread = false;
	long       m_delayTime  = 0;
	
	float      m_XAxis = 0;
	float      m_YAxis = 0;
	float      m_ZAxis = 0;
	private float	   m_fZfactor;

	float      m_YAxisOld = 0;
	boolean    m_bFlagAngleUpdate = true;
	/**
	 * Counts whole turns past north: +1 for each clockwise crossing of 360 and -1 for each
	 * counterclockwise crossing of 0. This keeps the filter target continuous.
	 */
	int        m_tmpRoll = 0;
	float 	   m_RevisedAzimuth = 0;
	float      m_FadeFactor = 0.9f;

	private boolean    m_bFlag   = true;
	private Context    m_Context = null;
	private AREngine   m_Render2D = null;
	
    SensorManager m_SensorMngOr;
    SensorManager m_SensorMngAc;
    
    private final SensorEventListener mListenerOR = new SensorEventListener() {
    	public void onSensorChanged(SensorEvent sensorEvent) {
    		if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
    			m_Pitch = sensorEvent.values[1]; // X축회전 값
    			m_Roll = sensorEvent.values[2]; // Y축회전 값
    			// the first reading is taken unfiltered
    			if( m_bFlag ) {
    				m_Azimuth =sensorEvent.values[0];
    				// Seeds the filter, so later readings start from this heading and not from 0.
    				m_AzimuthOld = m_RevisedAzimuth = m_Azimuth;
    				// The first event ends here, so it is not shifted by 75 and is not sent to the
    				// engine.
    				m_bFlag = false;
    			}
    			else {
    				m_Azimuth = sensorEvent.values[0];
    				m_Azimuth = revisedAzimuthVal( m_Azimuth );
    				// Example: a smoothed heading of 300 becomes 375 % 360 = 15.
    				m_Azimuth = (m_Azimuth +75) %360;
    				Log.d("ACCVAL", "m_Azimuth : " + m_Azimuth);
    				if( m_Render2D != null )
    					m_Render2D.setAccVal( m_Azimuth, m_Pitch, m_Roll);
    				changeViewMode(m_Roll);
    			}
    		}
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
    };
    
    /**
	 * @param mRoll  y축값
	 */
    private void changeViewMode(float mRoll) {

	}
    
    public SensorDataReceiver(Context context, int nType) {
		m_Context = context;
    	m_SensorMngOr = (SensorManager) m_Context.getSystemService(Context.SENSOR_SERVICE);
    	m_SensorMngAc = (SensorManager) m_Context.getSystemService(Context.SENSOR_SERVICE);
    }
	
    public void regListener() {

    	m_SensorMngOr.registerListener(mListenerOR, m_SensorMngOr.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    	m_SensorMngAc.registerListener(mListenerAC, m_SensorMngAc.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }
    
    public void unRegListener() {
    	m_SensorMngOr.unregisterListener(mListenerOR);
    	m_SensorMngAc.unregisterListener(mListenerAC);
    }
    
    /**
	 * 
	 * @return 방위값
	 */
    public float getCurAzimuth() {
    	return m_Azimuth;
    }
    
    public float getCurPitch() {
    	return m_Pitch;
    }
    
    public float getCurRoll() {
    	return m_Roll;
    }
    
    public float getCurXAxis() {
    	return m_XAxis;
    }
    
    public float getCurYAxis() {
    	return m_YAxis;
    }
    
    public float getCurZAxis() {
    	return m_ZAxis;
    }
    
    public float getZFactor() {
    	 return m_fZfactor;
    }
    
	/**
	 * Turns a raw heading into a smoothed one in [0, 360). The shorter way from the previous
	 * reading decides whether north was crossed, and m_tmpRoll then unwraps the angle so smoothing
	 * never swings the long way. Example: previous 350, smoothed 350, current 10. The change of
	 * -340 becomes 20 clockwise against 340, and 350 + 20 reaches 360, so m_tmpRoll rises and the
	 * target is 370. This gives 350*0.9 + 370*0.1 = 352, where 316 would result without
	 * unwrapping.
	 */
	public float revisedAzimuthVal(float fcurrentAzimuth) {
		float   fCurAzimuth    = 0.0f;
		float   fRotateVal     = 0.0f;
		float   fRotateInvVal  = 0.0f;
		
		float   stopAzimuth    = 0.0f;
		
		// 0 ~ 360 값이외 스케일 적용
		fCurAzimuth = fcurrentAzimuth;
		if( fCurAzimuth < 0 )
			fCurAzimuth = fCurAzimuth + 360;
		else if( fCurAzimuth > 360 )
			fCurAzimuth = fCurAzimuth - 360;
			
		// 각도 변화량
		fRotateVal = fCurAzimuth - m_AzimuthOld;
	 
		// Both branches leave fRotateVal as the clockwise distance and fRotateInvVal as the
		// counterclockwise one, both positive; going from 10 to 350 they are 340 and 20.
		if( fRotateVal != 0 ) {
			if( fRotateVal > 0 )
				fRotateInvVal = 360 - fRotateVal;
			else {
				fRotateInvVal = -fRotateVal;
				fRotateVal = 360 - fRotateInvVal;
			}
		
			if( fRotateVal < fRotateInvVal ) {
				if(( m_AzimuthOld + fRotateVal ) >= 360 )
					m_tmpRoll++;
			}
			else {
				if(( m_AzimuthOld - fRotateInvVal ) < 0 )
					m_tmpRoll--;
			}
		}
	
		m_AzimuthOld = fCurAzimuth;
	
		stopAzimuth = fCurAzimuth + ( 360.0f * m_tmpRoll );
	
		// Each reading moves the value 10% toward the target, starting from the first reading.
		m_RevisedAzimuth = ( m_RevisedAzimuth * m_FadeFactor ) + ( stopAzimuth * ( 1.0f - m_FadeFactor ));
	
		// The double modulo maps a negative unwrapped value into range: -5 gives -5 + 360 = 355,
		// then 355 % 360 = 355.
		return ( m_RevisedAzimuth % 360 + 360 ) % 360;
	}

    private SensorEventListener mListenerAC = new SensorEventListener() { 
    	public void onSensorChanged(SensorEvent sensorEvent) {
	    	if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {	
	    		m_XAxis = sensorEvent.values[0]; // X축 값
	    		m_YAxis = sensorEvent.values[1]; // Y축 값
	    		m_ZAxis = sensorEvent.values[2]; // Z축 값		
			}		
	    }
	    
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	public void setAREingine(AREngine arEngine) {
		m_Render2D = arEngine;
	}
}
