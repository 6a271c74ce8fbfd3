/*
 * Search request settings: category picks the query form, strTitle holds the text, nCount the hit
 * count.
 */
package com.cynetix.smartsearch.data.book;

import com.cynetix.smartsearch.data.DataManager;

public class BookParam implements DataManager.Parameters{
	public int nCategory  = 0;
	public String strTitle = null;
	public int nCount = 0;						//보여줄 건수

	@Override
	public void Clear()
	{
		nCategory = 0;
		strTitle = null;
		nCount = 0;
	}
}
