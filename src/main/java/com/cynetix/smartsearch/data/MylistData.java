/*
 * Holds one mylist row; insertMyList writes every field except nIndex, leaving _id for SQLite to
 * assign.
 */
package com.cynetix.smartsearch.data;

public class MylistData
{
	public int		nIndex;
	public int		nType;
	public String	strName;
	public int		nDataCnt;
	public String	strData1;
	public String	strData2;
	public String	strData3;
	public String	strData4;
	public String	strData5;
	public String	strData6;
	public String	strData7;
	public String	strData8;
	public String	strData9;
	public String	strData10;
	public String	strDate;
}
