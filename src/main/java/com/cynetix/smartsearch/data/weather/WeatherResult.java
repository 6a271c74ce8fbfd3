/*
 * Holds weather fields as the raw strings taken from the reply's data attributes, and passes them
 * between Android components as a Parcelable. Any field may be null, both at first and after
 * Clear. writeToParcel and the Parcel constructor must handle the five strings in the same order:
 * condition, temp, humidity, icon, wind.
 */
package com.cynetix.smartsearch.data.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.cynetix.smartsearch.data.DataManager;

public class WeatherResult implements DataManager.ResultData, Parcelable {

	private String m_condicion		= null;
	private String m_temp  			= null;
	private String m_humidity       = null;
	private String m_icon		    = null;
	private String m_wind			= null;
	
	public WeatherResult() {
	}
	
	public void Clear() {
		m_condicion			 = null;
		m_temp    			 = null;
		m_humidity        	 = null;
		m_icon				= null;
		m_wind				= null;
	}
	

	public WeatherResult(Parcel in) {
		m_condicion	 	= in.readString();
		m_temp     	 	= in.readString();
		m_humidity      = in.readString();
		m_icon			= in.readString();
		m_wind		 	= in.readString();
	}
	
	public String GetCondition() {
		return m_condicion;
	}
	
	public void SetCondition(String condition) {
		m_condicion = condition;
	}
	
	public String GetTemp() {
		return m_temp;
	}
	
	public void SetTemp(String temp) {
		 m_temp  = temp;
	}
	
	public String GetHumidity() {
		return m_humidity;
	}
	
	public void SetHumidity(String humidity) {
		 m_humidity = humidity;
	}

	public String GetIcon() {
		return m_icon;
	}
	
	public void SetIcon(String icon) {
		m_icon = icon;
	}
	
	public String GetWind() {
		return m_wind;
	}
	
	public void SetWind(String wind) {
		m_wind = wind;
	}
	
	@Override
	public int describeContents() {
		// Zero because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(m_condicion);
		dest.writeString(m_temp);
		dest.writeString(m_humidity);
		dest.writeString(m_icon);
		dest.writeString(m_wind);
	}
	
	/**
	 * Android uses this to rebuild instances from a Parcel; newArray lets the framework allocate
	 * typed arrays when it unparcels lists.
	 */
	public static final Parcelable.Creator<WeatherResult> CREATOR
		= new Parcelable.Creator<WeatherResult>() {
			public WeatherResult createFromParcel(Parcel in) {
				return new WeatherResult(in);
			}		
			public WeatherResult[] newArray(int size) {
				return new WeatherResult[size];
			}	
	};

}
