package com.cynetix.smartsearch.data.movie;

import com.cynetix.smartsearch.data.DataManager;

/**
 * nCategory picks the query form in MovieDataManager; strNation applies only to category 5.
 */
public class MovieParam implements DataManager.Parameters {
	public int nCategory = 0;
	public String strTitle = null;
	public String strNation = null;
	public int nCount = 0;

	@Override
	public void Clear()
	{
		nCategory = 0;
		strTitle = null;
		strNation = null;
		nCount = 0;
	}
}
