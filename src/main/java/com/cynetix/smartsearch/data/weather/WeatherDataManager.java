/*
 * Fetches current weather for a place over HTTP and copies selected fields of the XML reply into a
 * WeatherResult the caller supplies. SendQuery first binds the caller's result object to
 * m_ResultWeatherInfo. WeatherRequest then builds the URL with SetUrl, sends it through
 * HttpCommManager, and hands the reply text to XMLParser with a fresh WeatherResponseXMLHandler.
 * The handler writes through the shared m_ResultWeatherInfo field, so that field must be set
 * before parsing starts. Release drops the context and the connection manager, so no request may
 * follow it.
 */
package com.cynetix.smartsearch.data.weather;

import android.content.Context;
import android.util.Log;

import com.cynetix.smartsearch.comm.HttpCommManager;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.QueryResult;
import com.cynetix.smartsearch.data.ServerDefine;
import com.cynetix.smartsearch.data.XMLParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WeatherDataManager implements DataManager.DataManagerIF {
	
	/**
	 * Copies the data attribute of the condition, temp_c, humidity, icon and wind_condition
	 * elements into m_ResultWeatherInfo. Every other element and all text content are ignored, and
	 * a repeated element overwrites the value stored before it.
	 */
	public class WeatherResponseXMLHandler extends DefaultHandler {
		
		@Override
		public void startDocument() throws SAXException {
		}
		@Override
		public void endDocument() throws SAXException {
		}
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			if(localName.equals("condition"))
				m_ResultWeatherInfo.SetCondition(atts.getValue("data"));
			else if(localName.equals("temp_c"))
				m_ResultWeatherInfo.SetTemp(atts.getValue("data"));
			else if(localName.equals("humidity"))
				m_ResultWeatherInfo.SetHumidity(atts.getValue("data"));
			else if(localName.equals("icon"))
				m_ResultWeatherInfo.SetIcon(atts.getValue("data"));
			else if(localName.equals("wind_condition"))
				m_ResultWeatherInfo.SetWind(atts.getValue("data"));
		}
		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		}
	}
	
	private Context 			m_Context 		  = null;
	private HttpCommManager 	m_CommManager 	  = null;
	private WeatherResult 		m_ResultWeatherInfo = null;
	private WeatherResponseXMLHandler m_WeatherResponseHandler = null;
	 
	public WeatherDataManager(Context context) {
		m_Context = context;
		m_CommManager = new HttpCommManager(m_Context);
	}

	public void Init() {
		
	}
	public void Release() {
		m_Context = null;
		m_CommManager = null;
	}
	 
	/**
	 * Percent-encodes strTitle as UTF-8. A title of New York becomes New+York, and the path
	 * /ig/api?weather=New+York&ie=utf-8&oe=utf-8&hl=ko is appended to
	 * ServerDefine.GoogleServerUrl. Returns null only if UTF-8 is reported as unsupported.
	 */
	private String SetUrl(WeatherParam param) {
		String strUrl;
		String strURIEncodedQueryString;
		
		try {
			strURIEncodedQueryString = URLEncoder.encode(param.strTitle, "UTF-8");
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		
		String strAction = null;
		switch(param.nCategory) {
		case DataManager.DATA_MANAGER_TYPE.GOOGLE_WEATHER_INFO:
			strAction = String.format("/ig/api?weather=%s&ie=utf-8&oe=utf-8&hl=ko", strURIEncodedQueryString);
			break;
		}
		strUrl = String.format("%s%s", ServerDefine.GoogleServerUrl, strAction);
		return strUrl;
	}

	public int WeatherRequest(WeatherParam param) {
		String 		strUrl = SetUrl(param);
		String 		strResult;
		
		try {
			strResult = m_CommManager.sendJSONToServerPOST(strUrl);	
			// A null reply, or any exception from the send, yields -1 before parsing, so the
			// result object is left untouched.
			if(strResult == null) return -1;
		} catch (Exception e) {
			Log.e("flybbird", e.toString());
			return -1;
		}
		
		m_WeatherResponseHandler = new WeatherResponseXMLHandler();
		XMLParser.OpenSearchServerResponseParser(m_WeatherResponseHandler, strResult);
		System.gc();
		return 0;
	}
	
	public QueryResult SendQuery(DataManager.Parameters params, DataManager.ResultData resultData) {
		int nResult;
		
		WeatherParam Param = (WeatherParam)params;

		switch(Param.nCategory) {
		case DataManager.DATA_MANAGER_TYPE.GOOGLE_WEATHER_INFO:
			m_ResultWeatherInfo 	 	= (WeatherResult)resultData;
			break;
		}
		
		nResult = WeatherRequest(Param);
		
		QueryResult result = new QueryResult(nResult);
		return result;
	}
}
