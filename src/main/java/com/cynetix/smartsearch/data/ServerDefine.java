/*
 * Holds the base addresses and API keys for the external search services that the data managers
 * query.
 */
package com.cynetix.smartsearch.data;

public class ServerDefine
{
	public static final String	NaverServerUrl		= "http://openapi.naver.com/search";
	public static final String	ManiaDBServerUrl	= "http://www.maniadb.com/api/search.asp";
	public static final String	GoogleServerUrl = "http://www.google.com";

	public static final String	NaverServerKey		= "YOUR_NAVER_API_KEY";
	public static final String	ManiaDBServerKey	= "YOUR_MANIADB_API_KEY";
}
