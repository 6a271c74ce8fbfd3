/*
 * Carries a search status code; DataLoadTask treats 0 as success and any other value as an error.
 */
package com.cynetix.smartsearch.data;

import com.cynetix.smartsearch.data.DataManager.ResultData;

public class QueryResult
{
	public int	m_nResult	= 0;

	public QueryResult()
	{
		m_nResult = 0;
	}

	public QueryResult(int nResult)
	{
		m_nResult = nResult;
	}

	public QueryResult(int nResult, ResultData resultData)
	{
		m_nResult = nResult;
	}

	public void Release()
	{

	}
}
