package com.cynetix.arengine.rander2d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.cynetix.arengine.ARUtil;

import java.util.ArrayList;

/**
 * display arrow on the screen to guide the direction of target
 * 
*/
public class ARArrow2D {
    /** set by calling setArrowImage() */
    private ArrayList<Bitmap>   m_arrBtmArrow = null;
	/**
	 * Arrow angle relative to the heading, kept in 0..360 after draw.
	 */
	private float               m_fAngle = 0f;
    private int                 m_nScrPosX = 0;
    private int                 m_nScrPosY = 0;
    private int                 m_nCurPosX = 0;
    private int                 m_nCurPosY = 0;
    private String              m_strGoalName = "";
    private int                 m_nGoalPosX = 0;
    private int                 m_nGoalPosY = 0;
    private boolean             m_bShowArrow = false;
    Paint						m_Paint = null;
    
    /**
     * Leaves the bitmap list null; setArrowImage must be called before a visible draw, which reads
     * its size.
     */
    public ARArrow2D() { 
    	m_Paint = new Paint();
    }
    
    public ARArrow2D(ArrayList<Bitmap> arrBitmap, String strGoalName, int nX, int nY,
        int nScrX, int nScrY, boolean bShow) {
    	m_Paint = new Paint();
    	setArrowImage(arrBitmap);
        setGoalInfo(strGoalName, nX, nY);
        setScreenPos(nScrX, nScrY);
        setVisible(bShow);
    }

    /**
     * 현재 위치 셋팅.
     * @param nX    : X좌표
     * @param nY    : Y좌표
     * @return
    */
    public void setCurPos(int nX, int nY) {
        m_nCurPosX = nX;
        m_nCurPosY = nY;
    }  
    
    /**
     * 화살표 이미지들을 셋팅
     * @param arrBitmap    : 10도 단위로 회전한 화살표 이미지들
     * @return
    */
    public void setArrowImage(ArrayList<Bitmap> arrBitmap) {
        // Keeps the caller's list itself; release() recycles these bitmaps, so the caller must not
        // draw them after that.
        m_arrBtmArrow = arrBitmap;
    }

    /**
     * 방향을 찾을 위치 셋팅.
     * @param strGoalName : 목표 명칭
     * @param nX    : X좌표
     * @param nY    : Y좌표
     * @return
    */
    public void setGoalInfo(String strGoalName, int nX, int nY) {
        m_strGoalName = strGoalName;
        m_nGoalPosX = nX;
        m_nGoalPosY = nY;
    }

    /**
     * 화살표 이미지를 표시할 화면의 좌표 셋팅
     * @param nScrX    : X좌표
     * @param nScrY    : Y좌표
     * @return
    */
    public void setScreenPos(int nScrX, int nScrY) {
        m_nScrPosX = nScrX;
        m_nScrPosY = nScrY;
    }

    /**
     * 목표지점과 현재위치의 각도 계산
     * @return : 목표지점과 현재위치의 각도 리턴
    */
    public float calDistAngle() {
        // Bearing of the goal as seen from the current position, passed as an offset from the
        // origin.
        return ARUtil.getAngle(0, 0, m_nGoalPosX - m_nCurPosX, m_nGoalPosY - m_nCurPosY);
    }
    
    /**
     * 목표지점과 현재위치의 거리 계산
     * @return : 목표지점과 현재위치의 거리 리턴
    */
    public float calDistDistance() {
        // Same units as the coordinates; draw divides by 1000 and labels it Km, so it treats them
        // as meters.
        return (float)ARUtil.getDistance(m_nCurPosX, m_nCurPosY, m_nGoalPosX, m_nGoalPosY);
    }    

    /**
     * 표시여부 셋팅.
     * @return
    */
    public void setVisible(boolean bShow) {
        m_bShowArrow = bShow;
    }
    
    /**
     * 화살표 Draw
     * @param canvas :
     * @param paint :
     * @param fAzimuth :
     * @param nX :
     * @param nY :
     * @param nColorDistText :
     * @param nColorNameText :
     * @return
     * @note 
    */		    
    public void draw(Canvas canvas, Paint paint, float fAzimuth, int nX, int nY, int nColorDistText, int nColorNameText) {
    	
    	// The position passed here replaces any value from setCurPos on every visible draw.
    	if(m_bShowArrow){ 
    		int nHeading = 0;
            m_nCurPosX = nX;
            m_nCurPosY = nY;
            
    		if(m_arrBtmArrow.size() < 1){
	    		Log.d("ARROW2D", "BitmapArray Size is 0");
	    	} else {
	    		
	    		// Heading folded into 0..359, e.g. -30.5 gives (int)329.5 = 329. This needs
	    		// fAzimuth >= -360 so the sum is not negative.
	    		nHeading = ((int)(360 + fAzimuth) % 360);
	    		// Goal bearing minus heading, then wrapped. Bearing 45 with heading 300 gives
	    		// -255, and adding 360 gives 105.
	    		m_fAngle = calDistAngle() - nHeading ;
	    		m_fAngle = (m_fAngle+360)%360;
	    		    
	    		// One image per 10 degrees, so 105 selects image 10. The list needs 36 images
	    		// (0..35) to cover 0..359.
	    		int nPos = (int)(m_fAngle / 10);
	    		
	    		if(nPos >= 0){
	    			canvas.drawBitmap(m_arrBtmArrow.get(nPos), m_nScrPosX, m_nScrPosY, null);
	    			
	    			/** 거리 */
	    			int nDistTextPosX = 400;
	    			// Fixed pixel positions, not scaled to the screen size.
	    			int nDistTextPosY = 375;
	    			
	    			int nNameTextPosX = 400;
	    			int nNameTextPosY = 418;
	    			
	    			// Meters to km with two decimals and grouping, e.g. 1234.5 gives "1.23Km";
	    			// separators follow the default locale.
	    			String strDistance = String.format("%,3.2fKm", calDistDistance() / 1000);
	    			m_Paint.setShadowLayer(2, 1, 1, Color.BLACK);
	    			SetPaint(m_Paint, 28, nColorDistText, true, Paint.Align.CENTER, true);
	    			canvas.drawText(strDistance, nDistTextPosX, nDistTextPosY + 30, m_Paint);
	    			
	    			/** 명칭 */
					Rect rtName = new Rect();
					SetPaint(m_Paint, 26, nColorNameText, true, Paint.Align.CENTER, true);
					m_Paint.getTextBounds(m_strGoalName, 0, m_strGoalName.length(), rtName);
					int nSeqWidth = 7;
					int nSeqHeight = 20;
					// Pill backdrop: height is text height + 20 and the radius is half of that.
					// The width adds 7 plus two radii for the rounded ends. A 100x20 text gives
					// height 40, radius 20, width 147.
					int nSymbolWidth = rtName.width() + nSeqWidth;
					int nSymbolHeight = rtName.height() + nSeqHeight;
					float fRoundVal = (float)nSymbolHeight / 2;
					nSymbolWidth = (int)(nSymbolWidth + (fRoundVal * 2) );
					RectF rtBack = new RectF(nNameTextPosX - nSymbolWidth / 2, nNameTextPosY - nSymbolHeight / 2 + 20, nSymbolWidth / 2 + nNameTextPosX, nSymbolHeight / 2 + nNameTextPosY + 20); 
					// setColor also sets alpha to 255, so setAlpha must come after it for the
					// 50/255 translucent fill.
					m_Paint.setColor(Color.BLACK);
					m_Paint.setAlpha(50);
				    canvas.drawRoundRect(rtBack, fRoundVal, fRoundVal, m_Paint);
	    			// The shadow layer stays on m_Paint between calls, so it is set again before
	    			// each text.
	    			m_Paint.setShadowLayer(1, 1, 1, Color.WHITE);
					// The size must stay 26, as when the name was measured, or the text will not
					// fit the backdrop.
					SetPaint(m_Paint, 26, Color.WHITE, true, Paint.Align.CENTER, true);
	    			canvas.drawText(m_strGoalName, nNameTextPosX, nNameTextPosY + 30, m_Paint);
	    		}
	    	}
    	}
    }
    
    /** 
     * @title SetPaint
     * @return void 
     */		
    public void SetPaint(Paint paint, int nTextSize, int nTextColor, boolean bBold, Paint.Align textAlign, boolean bAntiAlias)
    {
    	// Changes the passed paint in place; its settings stay for later draws.
    	paint.setTextSize(nTextSize);
    	paint.setTextAlign(textAlign);
    	paint.setFakeBoldText(bBold);
    	paint.setTextAlign(textAlign);
    	paint.setAntiAlias(bAntiAlias);
    	paint.setColor(nTextColor);
    }
    
    /** 
     * release : 자원해제 
     */	
	public void release() {
		
		// Recycles every bitmap and drops the list; a visible draw then needs setArrowImage again.
		if (m_arrBtmArrow != null)
		{
			for (int i=0;i<m_arrBtmArrow.size();i++)
			{
				Bitmap bm = m_arrBtmArrow.get(i);
				if (bm != null) bm.recycle();
			}
			m_arrBtmArrow.clear();
			m_arrBtmArrow = null;
		}
	}//public void release()
}
