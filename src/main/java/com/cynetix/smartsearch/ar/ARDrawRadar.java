/*
 * Draws a circular radar overlay: a background disc, either a supplied bitmap or a painted disc
 * with a darker region outside the viewing wedge and concentric rings, plus one dot per symbol in
 * a cluster. Symbols are placed relative to the position set by setCurPos and rotated by the
 * azimuth. The constructor fixes the geometry and builds the DrawARRadar delegate that
 * getARDrawRadar returns; each delegate call draws the background first, then the symbols over it.
 */
package com.cynetix.smartsearch.ar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cynetix.arengine.AREngine;
import com.cynetix.arengine.ARUtil;
import com.cynetix.arengine.data.Cluster;
import com.cynetix.arengine.data.SymbolData;

public class ARDrawRadar {
    /**
     * Static, so it is shared by every instance: building a new radar or calling Release on any
     * instance recycles the bitmap for all of them.
     */
    private static Bitmap			m_btBackground	= null;
    
    // Delegate for Radar
    private AREngine.DrawARRadar 	m_ARDrawRadar	= null;

    private int 	m_nFov 			= 30;
    private int 	m_nFar 			= 300;
    private int 	m_nDivNum;

    private int 	m_nPosX			= 0;
    private int 	m_nPosY			= 0;
    private int 	m_nWidth		= 0;
    private int 	m_nHeight		= 0;
    private int 	m_nAlpha		= 50;

    private int		m_nCurX			= 0;
    private int		m_nCurY			= 0;
    
    private RectF	m_rtBack		= null;
    
    private Paint	m_Paint			= null;

    public ARDrawRadar( int nX, int nY, int nRadius, int nFov, int nNear, int nFar, int nLineNum, Bitmap btBg, Bitmap btSymbol, Bitmap btSelectedSymbol, int nAlpha )
    {
    	m_Paint			= new Paint();

    	m_nPosX			= nX;
    	m_nPosY			= nY;
    	
    	// The bounding box is a square twice the radius on each side; for example, radius 50 gives
    	// a 100x100 area starting at (nX, nY).
    	m_nWidth		= nRadius * 2;
    	m_nHeight 		= m_nWidth;

    	m_rtBack 		= new RectF( m_nPosX, m_nPosY, m_nPosX + m_nWidth, m_nPosY + m_nHeight );

    	m_nAlpha		= nAlpha;

    	// The viewing wedge is the given field of view plus 30 degrees; for example, nFov 60 gives
    	// a 90-degree wedge.
    	m_nFov = nFov + 30;
    	m_nFar = nFar;
    	m_nDivNum		= nLineNum;

    	// Recycles the previous shared bitmap before the new one replaces it.
    	if( m_btBackground != null)
    	{
    		m_btBackground.recycle();
    		m_btBackground = null;
    	}
    	
    	m_btBackground 	= btBg;
    	
        // DrawRadar
        m_ARDrawRadar = new AREngine.DrawARRadar() 
		{
        	public void drawRadar( Canvas canvas, Cluster cluster, float azimuth, int nSeletedID ) 
        	{
        		// A null canvas or cluster skips the whole frame, background included.
        		if( canvas == null || cluster == null )
        			return;
        		
        		// The stored background is passed in, so a non-null bitmap selects the bitmap
        		// branch of drawBackground.
        		drawBackground( canvas, m_nPosX, m_nPosY, m_nWidth, m_nHeight, m_btBackground );
        		drawSymbol( canvas, cluster, azimuth, nSeletedID );
        	}
		};
    }

    public AREngine.DrawARRadar getARDrawRadar() {
        return m_ARDrawRadar;
    }

    public void drawBackground( Canvas canvas, int nX, int nY, int nWidth, int nHeight, Bitmap backImage )
	{
    	if( canvas == null )
    		return;
    		
    	if( backImage == null )
    	{
    		// Radar Radium Calc.
    		int nRadius = (int)( m_rtBack.width() / 2 / m_nDivNum );
    		
	    	m_Paint.setColor( Color.argb( m_nAlpha, 170, 170, 170 ) );
	    	m_Paint.setStrokeWidth( 1 );
	    	m_Paint.setStyle( Paint.Style.FILL_AND_STROKE );
	    	m_Paint.setAntiAlias( true );	    	
	    	canvas.drawCircle( m_rtBack.left + m_rtBack.width() / 2 , m_rtBack.top + m_rtBack.height() / 2, m_rtBack.width() / 2, m_Paint );
	
	    	m_Paint.setColor( Color.argb( m_nAlpha, 40, 40, 40 ) );	
	    	m_Paint.setAntiAlias( true );
	    	// Angles run clockwise from three o'clock. With a 90-degree wedge the arc starts at
	    	// -45 and sweeps 270, so it shades everything except the 90 degrees centred on twelve
	    	// o'clock.
	    	canvas.drawArc( m_rtBack, m_nFov / 2 - 90, 360 - m_nFov, true, m_Paint );
	    	
			m_Paint.setColor( Color.argb( 255, 200, 200, 200 ) );
			m_Paint.setStyle( Paint.Style.STROKE );
			m_Paint.setAntiAlias( true );

			// Ring radii are 0, spacing, up to (divisions - 1) times spacing; the outer edge is
			// drawn below.
			for( int nCnt = 0; nCnt < m_nDivNum; nCnt++ )
				canvas.drawCircle( m_rtBack.left + m_rtBack.width() / 2, m_rtBack.top + m_rtBack.height() / 2, nRadius * nCnt, m_Paint);
			
			m_Paint.setColor( Color.argb( 255, 40, 40, 40 ) );
			m_Paint.setAntiAlias( true );
			canvas.drawCircle( m_rtBack.left + m_rtBack.width() / 2, m_rtBack.top + m_rtBack.height() / 2, m_rtBack.width() / 2,  m_Paint );			
			m_Paint.setStyle( Paint.Style.FILL_AND_STROKE );		
			m_Paint.setAntiAlias( true );
    	}
    	else 
    	{
    		// draw Custom Radar Background (Default = null )
    		if( m_btBackground != null )
    		{
    			canvas.drawBitmap( m_btBackground, m_rtBack.left, m_rtBack.top, null);
    		}
    	}
    }	
	    
    public void drawSymbol( Canvas canvas, Cluster cluster , float Azimuth, int nSeletedID )  {    	
    	if( canvas == null )
    		return;
    	
        int nDataNum = cluster.m_lstClust.size();

        int nCenterPosX = (int)( m_rtBack.left + m_rtBack.width() / 2 );
        int nCenterPosY = (int)( m_rtBack.top  + m_rtBack.height() / 2 );
        
        // Distance units per radar pixel
        float fDivVal = (float) m_nFar / ( m_nWidth / 2 );
       
        Paint paint = new Paint();
        
        // Sensor Center_Point Display.
    	drawPoint( canvas, paint, Color.RED, nCenterPosX, nCenterPosY );

        for( int nCnt = 0; nCnt < nDataNum; nCnt++ ) 
        {
            SymbolData symbolData = cluster.getDataSymbol(nCnt);

            // A null symbol ends drawing, so later symbols in the cluster are not shown.
            if (symbolData == null)
                return;
            
            // The symbol's offset from the current position is passed Y first, then X, and rotated
            // by the azimuth.
            ARUtil.POINT pt = ARUtil.getPos_Rotate( symbolData.nCoordY - m_nCurY, symbolData.nCoordX - m_nCurX, Azimuth );
            
            int nX = (int) ( nCenterPosX + pt.fX / fDivVal );
            // Screen Y grows downward, so it is subtracted; for example, fY 150 at 3 units per
            // pixel lands 50 pixels above the centre.
            int nY = (int) ( nCenterPosY - pt.fY / fDivVal );

            // The selected symbol is blue and the others are white; the centre dot is red.
            if( symbolData.nID == nSeletedID )
            	drawPoint( canvas, paint, Color.BLUE, nX, nY );
            else
				drawPoint( canvas, paint, Color.WHITE, nX, nY );
        }
    }
    
    /**
     * Fills a dot of radius 2, overwriting the colour and style of the given paint.
     */
    public void drawPoint( Canvas canvas , Paint paint, int nColor, int nX, int nY )
    {
    	paint.setColor( nColor );
		paint.setStyle( Paint.Style.FILL_AND_STROKE );
		paint.setAntiAlias( true );
		canvas.drawCircle( nX, nY, 2, paint );
    }
    
    /**
     * After this call, getARDrawRadar returns null.
     */
    public void Release()
    {	
    	if( m_btBackground != null )
		{
			m_btBackground.recycle();
			m_btBackground = null;
		}
    	
    	m_Paint 		= null;
    	m_ARDrawRadar 	= null;
    }
    
    public void setCurPos( int x, int y )
    {
    	m_nCurX = x;
    	m_nCurY = y;
    }
}
