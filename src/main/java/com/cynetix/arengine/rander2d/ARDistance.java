/*
 * Precomputes and draws the faint guide lines of an AR view: curved distance lines at evenly
 * spaced ranges, plus five straight angle lines fanning up from below the screen. getDistanceLine
 * builds every point list up front into one shared array. draw only connects the stored points,
 * and release empties and drops that array, so later draws paint nothing.
 */
package com.cynetix.arengine.rander2d;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;

import com.cynetix.arengine.ARUtil;

import java.util.ArrayList;

/** 
 * ARDistance
 *
 *///[START]

public class ARDistance {
	private int m_nDistanceCnt;
	private int m_nDistanceInc;
	/**
	 * One point list per line: the first m_nDistanceCnt slots hold distance curves and the last
	 * m_nSeparateCnt slots hold angle lines.
	 */
	private ArrayList<Point>[] m_DistanceLineList;
	private int m_nSeparateCnt = 5;
	
	/** 생성자*/
	public ARDistance(int inc, int cnt, int nScrWidth, int nScrHeight,  int nFov, int nNear, int nFar) {
		getDistanceLine(inc, cnt, nScrWidth, nScrHeight, nFov, nNear, nFar);
	}
	
	/** 
	 * getDistanceScreenPosition : get point for distace line
	 */
	private Point getDistanceScreenPosition(float fRatio, float x, float y, int nMoveY, int nScrWidth, int nScrHeight) {
		Point point = new Point();
		point.x = (int)(((int)(x - nScrWidth / 2)) * fRatio + nScrWidth / 2);
		point.y = (int)y + nMoveY;
		
		return point;
	}//private Point getDistanceScreenPosition(float fRatio, float x, float y, int nMoveY, int nScrWidth, int nScrHeight)
	
	/**
	 * getDistancePath : get list of point for distace line
	 */
	private ArrayList<Point> getDistancePath(int dist, float roll, int nScrWidth, int nScrHeight, int nFov, int nNear, int nFar) {
		ArrayList<Point> ptList = new ArrayList<Point>();
		final int nRangeUnit = dist;
		final int nRange = nFov;
		
		float fRatio = 0.0f;
		int nMoveY = 0;
		
		// Samples 2*nFov+1 points, one per degree from -nFov to +nFov around the 180 direction,
		// each at radius dist from bottom-center.
		for(int i = -(nRange);i <= nRange; i++){
			ARUtil.POINT ptPos = null;
			ptPos = ARUtil.getPos_CoordAngle(nScrWidth / 2, nScrHeight,i + 180, nRangeUnit);
			
			if(i == -(nRange)){
				// 중심점을 기준으로 가로 비율과 세로 이동값을 구한다.
				final int y = nRangeUnit * nScrHeight /nFar - nNear;
				fRatio = (float)(nScrWidth / 2) / (ptPos.fX - (nScrWidth / 2));
				nMoveY =  (nScrHeight - y) - (int)ptPos.fY;
			}
			
			Point point = getDistanceScreenPosition(fRatio, 
						  				            ptPos.fX,
						                            ptPos.fY,
						                            nMoveY, nScrWidth, nScrHeight
						                           );
			ptList.add(point);
		}
		return ptList;
	}//private ArrayList<Point> getDistancePath(int dist, float roll)
	
	
	/**
	 * GetSeparatePath : set path for separate angle
	 */	
	private ArrayList<Point> GetSeparatePath(int index, int nScrWidth, int nScrHeight) {
		ArrayList<Point> ptList = new ArrayList<Point>();
		
		// The start point sits three screen heights down, so the lines converge well off screen.
		Point pt1 = new Point(nScrWidth / 2, (nScrHeight * 3));
		ptList.add(pt1);
		
		int x; 
		
		// Spreads the line ends evenly along the top edge; a width of 800 gives steps of 133, so
		// index 0 ends at x 133 and index 4 at 665.
		x = (nScrWidth / (m_nSeparateCnt + 1) ) * (index + 1);
		
		Point pt2 = new Point(x, 0);
		ptList.add(pt2);
		
		return ptList;
	}//private ArrayList<Point> GetSeparatePath(int index)

	/** 
	 * Distance Draw
	 * @param canvas
	 * @param paint
	 * @note 
	 */		
	public void draw(Canvas canvas, Paint paint){

		if (m_DistanceLineList != null)
		{	
			Paint disPain = new Paint();
			disPain.setColor(Color.argb(25,255,255,255));
			disPain.setStrokeWidth(2);
			try{
				for (int i = 0; i < m_DistanceLineList.length; i++) {
					
					// Stops at the first unfilled slot.
					if (m_DistanceLineList[i] == null) break;
	
					// Joins consecutive points; a two-point angle line yields a single segment.
					for (int j = 0; j < m_DistanceLineList[i].size() - 1; j++) {
	
						Point pt1 = m_DistanceLineList[i].get(j);
						Point pt2 = m_DistanceLineList[i].get(j + 1);
						canvas.drawLine(pt1.x, pt1.y, pt2.x, pt2.y, disPain);
					}//for
					
				}//for
			}catch(NullPointerException e){
				Log.e("AR View", "Null!!!");
			}
		}//if
	}
	
	/** 
	 * release : 자원해제 
	 */		
	public void release() {
		if (m_DistanceLineList != null)
		{
			int len = m_DistanceLineList.length;
			for(int i = 0; i < len; i++) {
				m_DistanceLineList[i].clear();
			}
			m_DistanceLineList = null;
		}
	}
	/** 
	 * 거리선과 각도선 생성
	 */		
	public void getDistanceLine(int inc, int cnt, int nScrWidth, int nScrHeight, 
			int nFov, int nNear, int nFar){
			
	        // Empties the previous lists before the array is replaced.
	        if (m_DistanceLineList != null)
	        {
	                int len = m_DistanceLineList.length;
	                for(int i = 0; i < len; i++) {
	                        m_DistanceLineList[i].clear();
	                }
	        }
		m_nDistanceInc = inc;
		m_nDistanceCnt = cnt;
		
		m_DistanceLineList = new ArrayList[m_nDistanceCnt + m_nSeparateCnt];
		
		int dist = 0;
		
		// Radius grows by inc per slot, so slot i gets (i+1)*inc; inc 50 gives 50, 100, 150.
		for (int i=0; i<m_nDistanceCnt + m_nSeparateCnt; i++) {
			dist += m_nDistanceInc;
			m_DistanceLineList[i] = getDistancePath(dist, 0, nScrWidth, nScrHeight, nFov, nNear, nFar);
		}//for
		
		//각도 선을 생성한다.
		for (int i=m_nDistanceCnt; i < m_nDistanceCnt + m_nSeparateCnt; i++) {
			// Overwrites the last five slots with angle lines, so only the first cnt slots keep
			// their distance curves.
			m_DistanceLineList[i] = GetSeparatePath(i- m_nDistanceCnt, nScrWidth, nScrHeight);
		}
	}
}
