/*
 * Carries a weather query: nCategory picks the request kind, strTitle is the place text put into
 * the URL, and Clear resets every field.
 */
package com.cynetix.smartsearch.data.weather;

import com.cynetix.smartsearch.data.DataManager;

public class WeatherParam implements DataManager.Parameters {
	
	public int		nCategory;
	public String	strTitle;
	public String	strNation;
	public int 		nCount;
	
	
	public void Clear() {
		nCategory	= 0;
		strTitle	= null;
		strNation   = null;
		nCount 		= 0;
	}
}
