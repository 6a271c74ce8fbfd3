package com.cynetix.arengine.data;

/**
 * Symbol data class for AR view
 *
 */
public final class SymbolData {
	public String strName;
	public int nID;
	/**
	 * Cluster measures grouping distance on these two fields.
	 */
	public int nCoordX;
	public int nCoordY;
	public int nX;
	public int nY;
	public int nResID;
	
	public int nDistance;
	public int nAngle;
	public int nDrawType;
	/**
	 * Must hold digits that parse as a long, since SymbolList sorts by Long.parseLong.
	 */
	public String strSortKey;
	/* 현재 사용자가 이미지 인식한 이미지 정보 확인 */		                              
	public boolean bImageMatch = false;
	/* 인식된 현재 좌표 */                             
	public int nImageX = 0; 
	public int nImageY = 0; 
     
}
