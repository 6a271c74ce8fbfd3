/*
 * Holds one poi row; insertPOIData stores every field except nRedID, nDistance and title.
 */
package com.cynetix.smartsearch.data;

public class POIData
{
	public int		nIndex;
	public int		nCode;
	public int		nRedID;
	public String	strName;
	public String	strTel;
	public String	strAddress;
	public int		nX;
	public int		nY;
	public double	longitude;
	public double	latitude;
	public int		nDistance;
	public String title;

}
