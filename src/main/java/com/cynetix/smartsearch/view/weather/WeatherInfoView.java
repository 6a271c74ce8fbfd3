/*
 * Activity screen that shows the weather for Seoul. onCreate inflates the layout, binds the views,
 * then sends one query through a DataManager, passing in a WeatherResult that the listener reads
 * once the query returns. On success, each non-null field is copied into its view, and the icon
 * path is appended to the server URL to load the image. On error, a message box is shown with
 * OnViewFinish as its callback. onDestroy releases the manager and the image view.
 */
package com.cynetix.smartsearch.view.weather;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.ServerDefine;
import com.cynetix.smartsearch.data.weather.WeatherParam;
import com.cynetix.smartsearch.data.weather.WeatherResult;
import com.cynetix.smartsearch.view.CommonActivity;
import com.cynetix.smartsearch.view.CommonImageView;

public class WeatherInfoView extends CommonActivity{
	private Context m_Context = null;

	private DataManager m_DataManager = null;
	private WeatherResult m_WeatherResponseData = null;

	private CommonImageView m_Image_Weather = null;
	private TextView m_Text_MainTitle = null;
	private TextView m_Text_Condition = null;
	private TextView m_Text_Temp = null;
	private TextView m_Text_Wind = null;
	private TextView m_Text_Humidity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_Context = this;
		// Created before the query because the same instance is passed to SendQuerey and later
		// read in Sucess.
		m_WeatherResponseData = new WeatherResult();
		
		setContentView(R.layout.view_info_weather);

		m_Image_Weather = (CommonImageView)findViewById(R.id.Image_Weather);
		
		m_Text_MainTitle = (TextView)findViewById(R.id.Text_Main_Title);
		m_Text_MainTitle.setText("Seoul's Weather");
				
		m_Text_Condition = (TextView)findViewById(R.id.Text_Condition);
		m_Text_Temp = (TextView)findViewById(R.id.Text_Temp);
		m_Text_Wind = (TextView)findViewById(R.id.Text_Wind);
		m_Text_Humidity = (TextView)findViewById(R.id.Text_Humidity);
		
		LoadWeatherInfo("Seoul", 1);
	}
	
	private void LoadWeatherInfo(String strTitle, int nCount){
    	m_DataManager = new DataManager(DataManager.DATA_MANAGER_TYPE.GOOGLE_WEATHER_INFO);
		WeatherParam itemParameter = (WeatherParam)m_DataManager.getParams();

		// The parameter object comes from the manager itself, so it is filled in place rather than
		// built here.
		itemParameter.nCategory = DataManager.DATA_MANAGER_TYPE.GOOGLE_WEATHER_INFO;
		itemParameter.strTitle = strTitle;
		itemParameter.nCount = nCount;
		
		// Registered before SendQuerey so that both the Sucess and Error callbacks reach this
		// screen.
		m_DataManager.setReseultListener(OnWeatherReceiveResult);
		m_DataManager.SendQuerey(m_Context, itemParameter, getString(R.string.loading_search), m_WeatherResponseData, true);    	
	}
	
	DataManager.ReseultListener OnWeatherReceiveResult = new DataManager.ReseultListener() {
		
		@Override
		public void Sucess(int nResult) {
			// Each field is checked on its own, so a missing value leaves that view showing
			// whatever text the layout gave it.
			if(m_WeatherResponseData.GetCondition() != null){
				m_Text_Condition.setText(Html.fromHtml(m_WeatherResponseData.GetCondition()));
			}
			
			if(m_WeatherResponseData.GetTemp() != null){
				m_Text_Temp.setText(m_WeatherResponseData.GetTemp());
			}
			
			if(m_WeatherResponseData.GetWind() != null){
				m_Text_Wind.setText(m_WeatherResponseData.GetWind());
			}
			
			if(m_WeatherResponseData.GetHumidity() != null){
				m_Text_Humidity.setText(m_WeatherResponseData.GetHumidity());
			}
			
			if(m_WeatherResponseData.GetIcon() != null){
				// GetIcon holds only a path, so it is joined to the fixed server prefix to form a
				// full image URL.
				m_Image_Weather.setImageURL(ServerDefine.GoogleServerUrl+m_WeatherResponseData.GetIcon());
			}
		}
		
		@Override
		public void Error(int nResult) {

			ShowMassageBox(getString(R.string.network_error_retry), 
					getString(R.string.confirm), OnViewFinish);
		}
		
		@Override
		public void ExtraAction(int nResult) {
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Each field is null-checked, so onDestroy also works when the query never ran.
		if(m_DataManager != null){
			m_DataManager.Release();
			m_DataManager = null;
		}
		
		if(m_WeatherResponseData != null){
			m_WeatherResponseData = null;
		}
		
		if(m_Image_Weather != null){
			m_Image_Weather.onDestroy();
			m_Image_Weather = null;
		}
		
		m_Context = null;
		Runtime.getRuntime().gc();
	}
}
