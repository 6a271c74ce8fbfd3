/*
 * Draws augmented-reality points of interest onto a translucent surface from a background render
 * loop. Symbols go through addPoiData and clustPoiData into the data manager, and the resulting
 * cluster is installed by setCluster, which sizes one hit rectangle per cluster entry. ThreadRun
 * starts run, which every frame clears the shared offscreen bitmap, paints distance lines,
 * symbols, radar and a 2D arrow into it, and copies it to the surface. Symbol and radar painting
 * are delegated to the DrawARSymbol and DrawARRadar callbacks, which must be set before frames are
 * drawn. selectObj hit-tests touches against the rectangles those callbacks returned in the latest
 * frame.
 */
package com.cynetix.arengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.cynetix.arengine.arrow.ArrowRenderer;
import com.cynetix.arengine.data.ARDataMng;
import com.cynetix.arengine.data.ClustData;
import com.cynetix.arengine.data.Cluster;
import com.cynetix.arengine.data.SymbolData;
import com.cynetix.arengine.rander2d.ARArrow2D;
import com.cynetix.arengine.rander2d.ARDistance;
import com.cynetix.smartsearch.device.SensorDataReceiver;

import java.util.ArrayList;

public class AREngine extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/**
	 * Sentinel for a rectangle whose symbol was not drawn this frame; findTouchSymbol rejects any
	 * rectangle whose left equals it.
	 */
	private static final int DEF_INITVALUE = 9999;

	public ARDataMng m_data		= null;

	/**
	 * Static, so it is shared by every instance; constructing or resizing any engine recycles
	 * whatever bitmap the field holds before allocating a new one.
	 */
	private static Bitmap m_Bitmap	= null;

	private ArrowRenderer m_ArrowRender = null;
	private GLSurfaceView m_ArrowGLSurfaceView = null;
	private SymbolData m_ImageSymbol = null;
	private float m_Azimuth = 0.0f;
	private float m_Pitch = 0.0f;
	private float m_Roll = 0.0f;
	private SensorDataReceiver m_SensorData = null;
	/**
	 * Inclusive display band in world distance units; symbols nearer than near or farther than far
	 * are skipped, and the far value also scales screen Y.
	 */
	private int m_nDispRangeDistNear = 25;
	private int m_nDispRangeDistFar = 500;
	/**
	 * Used as a half-angle in degrees: the view spans azimuth minus m_nFov to azimuth plus m_nFov.
	 */
	private int m_nFov = 0;
	/**
	 * Widens only the angle acceptance test, by these degrees on each side, so symbols just past
	 * the view edges are still drawn; calAreaRealWorld does not use it.
	 */
	private int m_nExtraFov = 4;
	private int m_nScrWidth = 0;
	private int m_nScrHeight = 0;
	/**
	 * Height of the surface canvas, refreshed on every locked frame; findTouchSymbol subtracts the
	 * difference from m_nScrHeight to move touch Y into canvas space.
	 */
	private int m_nCanvasHeight = 0;
	/**
	 * Top offset added to every symbol Y in calCoordtoWindow; it is also removed from the height
	 * used for Y scaling.
	 */
	private int m_nScrBlankHeight = 0;
	private int m_nCurPosX = 0;
	private int m_nCurPosY = 0;
	
	/**
	 * The eight corner fields are the world-space band corners from calAreaRealWorld, with the
	 * viewer at the origin; calCoordtoWindow uses the left or right pair as a side edge.
	 */
	private int m_nLtX = 0;		//Left-Top X
	private int m_nLtY = 0;		// Y
	private int m_nRtX = 0;		//Right-Top X
	private int m_nRtY = 0;		// Y
	
	private int m_nLbX = 0;		//Left-Bottom X
	private int m_nLbY = 0;		// Y
	private int m_nRbX = 0;		//Right-Bottom X
	private int m_nRbY = 0;		// Y
	
	
	Cluster m_Cluster = null;

	private Thread m_thread = null;
	/**
	 * Loop condition for run; clearing it ends the loop after the current frame.
	 */
	private boolean m_bThreadRun = false;
	
	private SurfaceHolder m_holder;
	private Canvas m_Canvas = null;
	private Paint m_paint = null;
	/**
	 * Indexed in parallel with the cluster list and rebuilt by setCluster; setObjSize writes
	 * entries and findTouchSymbol reads them.
	 */
	private Rect[] m_Rect = null;
	/**
	 * -1 means no selection; the value is passed to both drawing callbacks.
	 */
	private int m_nSelectedPOIID = -1;

	private boolean m_bShowRadar = true;
	
	private ARDistance m_arDistance = null;
	private boolean m_bShowDistLine = false;
	private ARArrow2D m_arArrow = null;
	private boolean m_bShowArrow = false;
	public int m_nArrowDistColor = 0;
	public int m_nArrowNameColor = 0;

	public static int AR_MODE_SENSOR = 0;
	public static int AR_MODE_IMAGE = 1;
	private int m_nMode = AR_MODE_SENSOR;	// 0 : Sensor, 1 : Image

	/**
	 * Line count and spacing in world units, passed to ARDistance when distance lines are built.
	 */
	private int m_nDistanceCnt;
	private int m_nDistanceInc;

	public AREngine(Context context){
		super(context);
	}
	
	public AREngine(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public AREngine(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	/**
	 * Applies fov before setDispDistRange so the band corners are computed with the new angle.
	 * m_bShowDistLine is forced false first, so setDispDistRange does not reach for the still-null
	 * m_arDistance.
	 */
	public AREngine(Context context, int nScreenWidth, int nScreenHeight, int nScrBlankHeight,
					boolean bShowRadar, int nFov, int nNear, int nFar, int nDLineNum, int nDLineDist){
		super(context);
		
		m_data = new ARDataMng();

		// The surface is translucent, so transparent bitmap pixels let views beneath the engine
		// show through.
		m_holder = getHolder();
		m_holder.addCallback(this);
		m_holder.setFormat(PixelFormat.TRANSLUCENT);
		
		m_nScrWidth = nScreenWidth;
		m_nScrHeight = nScreenHeight;
		m_nScrBlankHeight = nScrBlankHeight;
		
		m_bShowDistLine = false;

		m_ImageSymbol = new SymbolData();
		m_ImageSymbol.nID = 0;

		setFov(nFov);
		setDispDistRange(nNear, nFar, nDLineNum);
		
		Config config = Bitmap.Config.ARGB_8888;
		
		// Tries the allocation up to three times; after the third OutOfMemoryError it is rethrown,
		// so the constructor does not return without a bitmap.
		boolean bCreate = true;
		int nTry = 0;
			while(bCreate){
				try{
					if(m_Bitmap != null){
						m_Bitmap.recycle();
						m_Bitmap = null;
					}
					m_Bitmap = Bitmap.createBitmap(nScreenWidth, nScreenHeight, config);
				}catch(OutOfMemoryError e){
					Log.e("AR View", "OutOfMemoryError!!!");
					if(++nTry >= 3)
						throw e;
				}
				if(m_Bitmap != null)
					bCreate = false;
			}
			if(m_Bitmap == null)
				Log.e("AR View", "m_Bitmap is NULL!!!");

		// All drawing helpers paint into this canvas, which wraps the shared bitmap; run then
		// copies the bitmap to the surface.
		m_Canvas = new Canvas(m_Bitmap);
		m_Bitmap.eraseColor(Color.TRANSPARENT);

		m_paint = new Paint();

		
		m_bShowRadar = bShowRadar;
		
		m_nDistanceCnt = nDLineNum;
		m_nDistanceInc = nDLineDist;
		
		
		 // Blocks the constructing thread for 100 ms before returning.
		 try {  
		        Thread.sleep(100);  
		    } catch (InterruptedException e) {  
		       e.printStackTrace();  
		    }  
		
		
	};
	
	// DrawSymbol callback
	private DrawARSymbol m_DrawSymbol = null;
	/**
	 * drawSymbol gets the cluster index and the computed screen point, and returns the bounds it
	 * drew; drawSymbol() stores a non-null result for hit testing, while null leaves the previous
	 * rectangle in place.
	 */
	public interface DrawARSymbol {
		public abstract Rect drawSymbol(Canvas canvas, int nSelectedID, int nCnt, SymbolData symbol, Point ptCur, float fPitch);
	}
	public void setDrawSymbol(DrawARSymbol drawar){
		m_DrawSymbol = drawar;
	}
	
	/**
	 * Forwards straight to the registered callback, so setDrawSymbol must have been called first.
	 */
	public Rect drawSymbol(Canvas canvas, int nSelectedID, int nCnt, SymbolData symbol, Point ptCur, float fPitch){
		return m_DrawSymbol.drawSymbol(canvas, nSelectedID, nCnt, symbol, ptCur, fPitch);
	}
	
	// Draw Radar Callback
	private DrawARRadar m_DrawRadar = null;
	public interface DrawARRadar {
		public abstract void drawRadar(Canvas canvas, Cluster m_Cluster, float fAzimuth, int nSeletedID);
	}
	public void setDrawRadar(DrawARRadar drawradar){
		m_DrawRadar = drawradar;
	}
	
	/**
	 * Forwards straight to the registered callback, so setDrawRadar must have been called first.
	 */
	public void drawRadar(Canvas canvas, Cluster m_Cluster, float fAzimuth, int nSeletedID){
		m_DrawRadar.drawRadar(canvas, m_Cluster, fAzimuth, nSeletedID);
	}
	
	// create arrow
	public void createArrow(ArrayList<Bitmap> arrBitmap, String strGoalName, int nX, int nY, int nScrX, int nScrY, boolean bShow){
		// The 2D arrow is drawn each frame by drawArrow using the current azimuth and position;
		// creating it also turns showing on.
		m_arArrow = new ARArrow2D(arrBitmap, strGoalName, nX, nY, nScrX, nScrY, bShow);
		m_bShowArrow = true;
	}
	public void setshowArrowFlag( boolean bshow )
	{
		m_bShowArrow = bshow;
	}
	
	/**
	 * Has no effect until createArrow has made the arrow.
	 */
	public void showArrow( String strGoalName, int nX, int nY ){
		if(m_arArrow != null){
			m_arArrow.setGoalInfo(strGoalName, nX, nY);
			m_bShowArrow = true;
			m_arArrow.setVisible(m_bShowArrow);
		}
	}
	
	public void clearArrow(){
		m_bShowArrow = false;
		if(m_arArrow != null)
			m_arArrow.setVisible(m_bShowArrow);
	}
	
	public void setArrowTextColor(int nDistColor, int nNameColor){
		m_nArrowDistColor = nDistColor;
		m_nArrowNameColor = nNameColor;
	}

	public void Release(){
		// The render thread is joined first so no frame is still painting into the bitmap when it
		// is recycled below.
		ThreadRelease();

		if(m_Bitmap != null){
			m_Bitmap.recycle();
			m_Bitmap = null;
		}
		m_Canvas = null;
		m_paint = null;
		
		if(m_arDistance != null){
			m_arDistance.release();
			m_arDistance = null;
		}
		if(m_arArrow != null){
			m_arArrow.release();
			m_arArrow = null;
		}

		removeData();

		if(m_ArrowRender != null){
			m_ArrowRender = null;
		}

	}

	/**
	 * Only flips the flag: true does not start a thread, and false lets run exit after its frame
	 * without joining it.
	 */
	public void setThreadRun(boolean set){
		m_bThreadRun = set;
	}
	
	public boolean isThreadRun(){
		return m_bThreadRun;
	}
	
	public void setCluster(Cluster cluster){
		// Every rectangle starts at zero size. Call this whenever the cluster list changes,
		// because m_Rect indices must match list indices.
		m_Cluster = cluster;
		m_Rect = null;
		m_Rect = new Rect[m_Cluster.m_lstClust.size()];
		for(int nCnt = 0; nCnt < m_Cluster.m_lstClust.size(); nCnt++){
			m_Rect[nCnt] = new Rect();
		}
	}
	
	/**
	 * With a null symbol, clears the image match on every entry and returns false. Otherwise only
	 * the first entry whose nID equals symbol.nID is marked and given the image coordinates, and
	 * the method returns true at once. It returns false if no entry matches or a null entry is
	 * reached first.
	 */
	public boolean SetPOIImageInfo(SymbolData symbol ){
		
		
		if( m_Cluster == null )
			return false;
			
		int nObjCnt = m_Cluster.m_lstClust.size();
		if( nObjCnt < 1)
			return false;
		
		
		for(int nCnt = 0; nCnt < nObjCnt; nCnt++){
			ClustData clustData = m_Cluster.getData(nCnt);
			if(clustData == null)
				return false;
			if( symbol == null ){
				clustData.m_Symbol.bImageMatch = false;
				clustData.m_Symbol.nImageX = 0;
				clustData.m_Symbol.nImageY = 0;
			}else{
					if(clustData.m_Symbol.nID == symbol.nID){
						Log.d("ImageAR", "Find Id:" + symbol.nID);
						clustData.m_Symbol.bImageMatch = true;
						clustData.m_Symbol.nImageX = symbol.nImageX;
						clustData.m_Symbol.nImageY = symbol.nImageY;
						return true;
					}
			}
		}
		return false;
	}
	
	/**
	 * Clears the selection, then collects every entry that passes the angle and distance test for
	 * the current azimuth and whose last drawn rectangle contains the touch. Overlapping symbols
	 * can both be returned. The method returns null, never an empty list, when nothing is hit.
	 */
	public ArrayList<ClustData> selectObj(int nX, int nY){
		m_nSelectedPOIID = -1;
		if(m_Cluster == null)
			return null;

		int nObjCnt = m_Cluster.m_lstClust.size();
		if(nObjCnt < 1)
			return null;

		ArrayList<ClustData> selectList = new ArrayList<ClustData>();
		for(int nCnt = 0; nCnt < nObjCnt; nCnt++){
			ClustData clustData = m_Cluster.getData(nCnt);
			if(clustData == null)
				return null;
			SymbolData symbolData = clustData.m_Symbol;
			if(!IsValideDataDistNAngle(symbolData.nDistance, symbolData.nAngle))
			{
				continue;
			}
			if(findTouchSymbol(nCnt, nX, nY))
				{
				selectList.add(clustData);
			}
		}
		if(selectList.size() == 0)
			return null;
		return selectList;
	}

	public void setSelectedID(int nID){
		m_nSelectedPOIID = nID;
	}

	public void resetSelectedID(){
		m_nSelectedPOIID = -1;
	}

	/**
	 * Converts x, y, width and height to edges. With DEF_INITVALUE for all four, left becomes 9999
	 * and right becomes 19998. The method returns null until setCluster has allocated the array.
	 */
	public Rect setObjSize(int nPos, int nX, int nY, int nWidth, int nHeight){
		if(m_Rect == null)
			return null;
		m_Rect[nPos].left = nX;
		m_Rect[nPos].top = nY;
		m_Rect[nPos].right = nX + nWidth;
		m_Rect[nPos].bottom = nY + nHeight;
		
		return m_Rect[nPos];
	}
	
	public boolean findTouchSymbol(int nPos, int nX, int nY)
	{
		
		if(m_Rect[nPos].left == DEF_INITVALUE)
			return false;

		// Edges are inclusive. Example: with screen height 1920 and canvas height 1800, a touch at
		// y 500 is tested as 380 against the rectangle's top and bottom.
		int nx = m_Rect[nPos].left;
		int ny = m_Rect[nPos].top;
		int nwidth = m_Rect[nPos].width();
		int nheight = m_Rect[nPos].height();
		
		// touch Y is converted from screen to canvas coordinates
		if( nx <= nX && nx + nwidth >= nX && ny <= nY - (m_nScrHeight - m_nCanvasHeight) && ny + nheight >= nY - (m_nScrHeight - m_nCanvasHeight) ){
			return true;
		}
		
		return false;
	}
	
	public boolean drawSymbol()
	{
		// Image mode draws the one image symbol at its image coordinates and records no hit
		// rectangle. An nID of 0 means there is nothing to draw.
		if(m_nMode == AR_MODE_IMAGE)
		{
			if(m_ImageSymbol.nID == 0)
			{
				return false;
			}
			// Distance is computed from the current position so the callback can show it, but it
			// does not affect where the symbol is placed.
			m_ImageSymbol.nDistance = (int) ARUtil.getDistance(m_nCurPosX, m_nCurPosY, m_ImageSymbol.nCoordX, m_ImageSymbol.nCoordY);
			
			Point pt = new Point();
			pt.x = m_ImageSymbol.nImageX;
			pt.y = m_ImageSymbol.nImageY;

			// When a receiver is attached, its azimuth and pitch replace any values set through
			// setOrVal or setSensorData, once per frame.
			if(m_SensorData != null)
			{
				m_Azimuth = m_SensorData.getCurAzimuth();
				m_Pitch = m_SensorData.getCurPitch();
			}
			
			m_DrawSymbol.drawSymbol(m_Canvas, m_nSelectedPOIID, 0, m_ImageSymbol, pt, m_Pitch);
		}
		else
		{
			if(m_Cluster == null)
				return false;
				
			int nObjCnt = m_Cluster.m_lstClust.size();
			if(nObjCnt < 1)
				return false;
				
			if(m_SensorData != null)
			{
				m_Azimuth = m_SensorData.getCurAzimuth();
				m_Pitch = m_SensorData.getCurPitch();
			}
							
			// Entries are walked from last to first, so index 0 is painted last and ends up on top
			// of overlapping symbols.
			for(int nCnt = nObjCnt-1; nCnt > -1; nCnt--){
				ClustData clustData = m_Cluster.getData(nCnt);
				if(clustData == null)
					return false;
				
				SymbolData symbolData = clustData.m_Symbol;

				symbolData.nDistance  = (int)ARUtil.getDistance(m_nCurPosX, m_nCurPosY, symbolData.nCoordX, symbolData.nCoordY);

				// Uses the freshly computed distance with the stored nAngle. A rejected entry gets
				// the sentinel rectangle so a stale position cannot be touched.
				if(!IsValideDataDistNAngle(symbolData.nDistance, symbolData.nAngle))
				{
					setObjSize(nCnt, DEF_INITVALUE, DEF_INITVALUE, DEF_INITVALUE, DEF_INITVALUE);
					continue;
				}

				// Screen placement comes from nX and nY, not from the nCoordX and nCoordY used for
				// distance. A null point ends the frame, leaving lower indices undrawn with their
				// old rectangles.
				Point pt = calCoordtoWindow(symbolData.nX, symbolData.nY);
				if(pt == null)
					return(false);

				// Draw symbol
				Rect rt = m_DrawSymbol.drawSymbol(m_Canvas, m_nSelectedPOIID, nCnt, symbolData, pt, m_Pitch);

				if(rt != null)
					setObjSize(nCnt, rt.left, rt.top, rt.width(), rt.height());
			}
		}
		return true;
	}
	
	public void drawDistance(){
		if(m_arDistance != null && m_bShowDistLine)
			m_arDistance.draw(m_Canvas, m_paint);
	}
	
	public void drawArrow(){
		if(m_arArrow != null && m_bShowArrow)
			m_arArrow.draw(m_Canvas, m_paint, m_Azimuth, m_nCurPosX, m_nCurPosY, m_nArrowDistColor, m_nArrowNameColor);
	}
	
	public void drawRadar() {
		if( m_bShowRadar == true )
			m_DrawRadar.drawRadar(m_Canvas, m_Cluster, m_Azimuth, m_nSelectedPOIID);
	}
	
	/**
	 * Adds deltas with no wrapping into the 0 to 360 range.
	 */
	public void setOrValAdd(float fAzimuth, float fPitch, float fRoll) {
		m_Azimuth += fAzimuth;
		m_Pitch += fPitch;
		m_Roll += fRoll;
	}
	
	public void setOrVal(float fAzimuth, float fPitch, float fRoll) {
		m_Azimuth = fAzimuth;
		m_Pitch = fPitch;
		m_Roll = fRoll;
	}
	
	public float getAngle() {
		return m_Azimuth;
	}

	public void setAccVal(float fXAxis, float fYAxis, float fZAxis) {
	}
	
	/**
	 * Does nothing if the size is unchanged. Otherwise the bitmap is replaced and the existing
	 * canvas is pointed at it, distance lines are rebuilt if shown, and the thread is restarted
	 * only if it was running before.
	 */
	public void setScreenSize(int nWidth, int nHeight){
		
		
		if(m_nScrWidth == nWidth && m_nScrHeight == nHeight ){
			return;
		}
			
		m_nScrWidth = nWidth;
		m_nScrHeight = nHeight;

		// As in Release, the render thread is stopped while the bitmap is swapped, then restarted.
		boolean bRun = m_bThreadRun;
		ThreadRelease();

		Config config = Bitmap.Config.ARGB_8888;
		if(m_Bitmap != null){
			m_Bitmap.recycle();
			m_Bitmap = null;
		}

		m_Bitmap = Bitmap.createBitmap(m_nScrWidth, m_nScrHeight, config);
			
		m_Canvas.setBitmap( m_Bitmap);
		
		m_Bitmap.eraseColor(Color.TRANSPARENT);

		if(m_bShowDistLine && m_arDistance != null)
			m_arDistance.getDistanceLine(m_nDistanceInc, m_nDistanceCnt, m_nScrWidth, m_nScrHeight, m_nFov, m_nDispRangeDistNear, m_nDispRangeDistFar);
		if(bRun)
			ThreadRun();

	}
	
	/**
	 * Unlike setScreenSize, this always rebuilds, and it creates a new Canvas and Paint instead of
	 * reusing them.
	 */
	public void resetScreenSize(int nWidth, int nHeight){

		m_nScrWidth = nWidth;
		m_nScrHeight = nHeight;
		boolean bRun = m_bThreadRun;
		ThreadRelease();

		Config config = Bitmap.Config.ARGB_8888;
		if(m_Bitmap != null){
			m_Bitmap.recycle();
			m_Bitmap = null;
		}
		m_Bitmap = Bitmap.createBitmap(nWidth, nHeight, config);
		m_Canvas = new Canvas(m_Bitmap);
		m_Bitmap.eraseColor(Color.TRANSPARENT);

		m_paint = new Paint();
		
		if(m_bShowDistLine && m_arDistance != null){
			m_arDistance.getDistanceLine(m_nDistanceInc, m_nDistanceCnt, m_nScrWidth, m_nScrHeight, m_nFov, m_nDispRangeDistNear, m_nDispRangeDistFar);
		}
		if(bRun)
			ThreadRun();
	}
	
	/**
	 * Recomputes the band corners from the current fov. Distance lines are rebuilt only while
	 * shown, which showDistLine(true) guarantees by creating m_arDistance.
	 */
	public void setDispDistRange(int near, int far, int dislinenum){
		m_nDispRangeDistNear = near;
		m_nDispRangeDistFar = far;
		
		calAreaRealWorld();
		
		if(m_bShowDistLine)
			m_arDistance.getDistanceLine(m_nDistanceInc, m_nDistanceCnt, m_nScrWidth, m_nScrHeight, m_nFov, m_nDispRangeDistNear, m_nDispRangeDistFar);
	}
	
	/**
	 * Does not recompute the band corners; only setDispDistRange does, so call setFov before it,
	 * as the constructor and setRender2D do.
	 */
	public void setFov(int nAngle){
		m_nFov = nAngle;
	}
	
	/**
	 * Shown lines own an ARDistance built from the current settings, and hiding them releases it.
	 */
	public void showDistLine(boolean bShow){
		m_bShowDistLine = bShow;
		
		if(!m_bShowDistLine){
			if(m_arDistance != null){
				m_arDistance.release();
				m_arDistance = null;
			}
		} else {
			if(m_arDistance == null){
				m_arDistance = new ARDistance(m_nDistanceInc, m_nDistanceCnt, m_nScrWidth, m_nScrHeight, m_nFov, m_nDispRangeDistNear, m_nDispRangeDistFar);
			}
		}
	}
	
	/**
	 * Left corners are at minus fov and right corners at plus fov, far corners at the far distance
	 * and bottom corners at the near distance, so the four points outline the visible band.
	 */
	public void calAreaRealWorld(){
		
		// Left-Top Position of World
		ARUtil.POINT ptPos = ARUtil.getPos_CoordAngle(0, 0, -m_nFov, m_nDispRangeDistFar);       
		m_nLtX =(int) ptPos.fX;
		m_nLtY =(int) ptPos.fY;		
		// Right-Top Position of World
		ptPos = ARUtil.getPos_CoordAngle(0, 0,   m_nFov, m_nDispRangeDistFar);
		m_nRtX =(int) ptPos.fX;
		m_nRtY =(int) ptPos.fY;
		//Left-Bottom Position of World
		ptPos = ARUtil.getPos_CoordAngle(0, 0, -m_nFov, m_nDispRangeDistNear);
		m_nLbX =(int) ptPos.fX;
		m_nLbY =(int) ptPos.fY;
		//Right-Bottom Position of World
		ptPos = ARUtil.getPos_CoordAngle(0, 0,   m_nFov, m_nDispRangeDistNear);
		m_nRbX =(int) ptPos.fX;
		m_nRbY =(int) ptPos.fY;
	}
	
	public boolean IsValideData(int nCoordX, int nCoordY){

		// Measures from the origin, not from the current position.
		int nDist = (int) ARUtil.getDistance(0, 0, nCoordX, nCoordY);
		int nAngle = ARUtil.getAngle(0,0,nCoordX,nCoordY);
		return IsValideDataDistNAngle(nDist, nAngle); 

	}
	

	/**
	 * Both bounds are inclusive: with near 25 and far 500, distances 25 and 500 pass and 501
	 * fails. The angle must lie within fov plus the extra degrees of the current azimuth.
	 */
	public boolean IsValideDataDistNAngle(int nDist, int nAngle){
		if(!IsInAngleRange( m_Azimuth, nAngle, m_nFov + m_nExtraFov ) )
			return false;
		
		if(nDist >= m_nDispRangeDistNear && nDist <= m_nDispRangeDistFar){
			return true;
		}
		return false;
		
	}
	
	private boolean IsInAngleRange(float fStandAngle, float fCmpAngle, float fFov){	
		
		// Example: stand 10 with fov 34 gives fRange1 336 and fRange2 44. Because 10 minus 34 is
		// below 0, the wrap branch accepts 336 to 360 or 0 to 44. Stand 100 gives the plain range
		// 66 to 134.
		float fRange1 = (fStandAngle - fFov + 360) % 360;
		
		// keep the angle range within 0~360 degrees
		if(fRange1 == 360) fRange1 = 0;
		
		float fRange2 = (fStandAngle + fFov + 360) % 360;
		// Example: stand 326 with fov 34 gives (360 + 360) % 360 = 0. Without raising it to 360,
		// the plain range 292 to 0 would accept nothing.
		if(fRange2 == 0 ) fRange2 = 360;
		
		if(( fStandAngle - fFov < 0 ) || ( fStandAngle + fFov > 360 ))
		{
			if(fCmpAngle >= fRange1 && fCmpAngle <= 360)
				return true;
			if(fCmpAngle <= fRange2 && fCmpAngle >= 0)
				return true;
		}
		
		else
		{
			if(fCmpAngle >= fRange1 && fCmpAngle <= fRange2){
			return true;
			}
			
		}
		return false;
		
	}
	
	public boolean IsValideDataFarPointRect(int nDist, int nAngle){
		return true;
	}
	
	public Point calCoordtoWindow(int nCoordX, int nCoordY){

		Point pt = new Point();
		ARUtil.POINT ptRotate;
		// The point is first rotated by the azimuth, then its X is scaled against the half-width
		// of the band at the same depth.
		float fRotateAngle = m_Azimuth - 360;
		
		ptRotate = ARUtil.getPos_Rotate(nCoordX, nCoordY, fRotateAngle);
		nCoordX = (int) ptRotate.fX;
		nCoordY = (int) ptRotate.fY;
		
		ARUtil.POINT ptBndIntersectPos;		
		int nPosX1, nPosY1;
		int nPosX2, nPosY2;
		int nAreaSetFlag = 1;
		// The sign of the rotated X picks the band's left or right edge. nAreaSetFlag puts the
		// result on that half of the screen.
		if(nCoordX<0)
		{
			nPosX1 = m_nLbX;	
			nPosY1 = m_nLbY;
			nPosX2 = m_nLtX;
			nPosY2 = m_nLtY;
			nAreaSetFlag = -1;
		}else
		{
			nPosX1 = m_nRbX;	
			nPosY1 = m_nRbY;
			nPosX2 = m_nRtX;
			nPosY2 = m_nRtY;
			nAreaSetFlag = 1;
			
		}
		
		// Intersects the horizontal line through the point's Y with the chosen edge; the X found
		// is the band's half-width at that depth.
		ptBndIntersectPos = ARUtil.getPos_Intersect(nCoordX, nCoordY, nPosX2, nCoordY, 
				nPosX1, nPosY1,
				nPosX2, nPosY2);
		// If no intersection is returned, drawSymbol stops the frame.
		if(ptBndIntersectPos == null)
			return null;
		
		int nWidthScr = m_nScrWidth/2;
		int nWidthWorld = (int) Math.abs(ptBndIntersectPos.fX);
		if(nWidthWorld == 0) nWidthWorld = 1;
		// Integer example: screen width 1080 gives a half of 540; rotated X -50 with edge X -200
		// gives 540*50/200 = 135, negated, plus 540, which is 405.
		pt.x = (int) ((nWidthScr)*Math.abs(nCoordX)/nWidthWorld*nAreaSetFlag)+nWidthScr;
		// Integer division, so this holds only when the usable height is at least twice far. With
		// 1920 and 500 the quotient is 3 and Y stays unscaled. With far 1000 the quotient is 1,
		// and Y 500 with near 25 maps to 1920*500/1000-25 = 935.
		if( (m_nScrHeight - m_nScrBlankHeight)/m_nDispRangeDistFar > 1.0f ){
			pt.y = nCoordY;
		} else {
			pt.y = (m_nScrHeight - m_nScrBlankHeight) * nCoordY / m_nDispRangeDistFar - m_nDispRangeDistNear;
		}

		pt.y += m_nScrBlankHeight;
		return(pt);
	}
	
	public float getZFactor(){
		return(1.0f);
	}
	
	public Point calWindowtoCoord(int nCoordX, int nCoordY){
		return(null);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		
	}
	
	/**
	 * Acts only while the flag is set, and waits for the current frame, including its 50 ms sleep.
	 * Calling it from the render thread itself would make join wait forever.
	 */
	public void ThreadRelease(){
		if(m_bThreadRun){
			m_bThreadRun = false;
			try {
				if (m_thread != null)
					m_thread.join();
			} catch (InterruptedException e) {
				Log.d("error", "InterruptedException");
			}
			m_thread = null;
		}
	}
	
	 		
	public int GetDataCount() {
		if (m_Cluster == null)
			return 0;
		return m_Cluster.m_lstClust.size();
	}
	
	/**
	 * Stops any thread this method started before, so only one loop draws at a time.
	 */
	public void ThreadRun(){
		ThreadRelease();
		m_bThreadRun = true;
		m_thread = new Thread(this);
		m_thread.start();
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	/**
	 * Clears the surface canvas with CLEAR mode and erases the offscreen bitmap field to
	 * transparent.
	 */
	void clearScreen(Canvas canvas, Bitmap bitmap){
		if( canvas != null )
			canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
		if( m_Bitmap != null  )
		    m_Bitmap.eraseColor(Color.TRANSPARENT);
	}
	
	/**
	 * Frame order: distance lines, symbols, radar (sensor mode only), arrow, then the bitmap is
	 * copied at 0,0. A failed symbol pass wipes the distance lines already drawn, but radar and
	 * arrow are still painted after it.
	 */
	void drawSymbol(Canvas canvas )
	{
		if(canvas != null){

			drawDistance();
			if(!drawSymbol())
				clearScreen(canvas, m_Bitmap);
					
			if(m_nMode == AR_MODE_SENSOR)
			drawRadar();
			
			drawArrow();
			
			canvas.drawColor(Color.TRANSPARENT);
			if( m_Bitmap != null )
				canvas.drawBitmap(m_Bitmap, 0, 0, null);
			
		}
	}
	
	/**
	 * Clears the surface once from the calling thread and also records the canvas height used by
	 * touch mapping.
	 */
	public void ClearScreen()
	{
		Canvas c = m_holder.lockCanvas(null);
		if(c != null) {
			m_nCanvasHeight = c.getHeight();
			if( m_Bitmap != null  )
				clearScreen(c, m_Bitmap);
			c.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
			m_holder.unlockCanvasAndPost(c);
		}
	}
		
	@Override
	public void run(){
		// Each pass locks the surface, clears it and draws while holding m_holder, then sleeps 50
		// ms inside the lock, so frames come at most about every 50 ms. The canvas is posted in
		// finally, even after an interruption.
		while(m_bThreadRun){
			Canvas c = null;
			try{
				c = m_holder.lockCanvas(null);
				if(c != null) {
					m_nCanvasHeight = c.getHeight();
					
					if( m_Bitmap != null  )
						clearScreen(c, m_Bitmap);
					
					c.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
				}
				synchronized(m_holder){
					
					drawSymbol(c);
					
					Thread.sleep(50);
				}
			}
			catch(InterruptedException e){
				e.printStackTrace();
			}
			finally{
				if(c != null)
					m_holder.unlockCanvasAndPost(c);
			}
		}
	}
	
	/**
	 * While set, every symbol pass reads azimuth and pitch from this receiver.
	 */
	public void setDeviceListener(SensorDataReceiver mSensorData){
		m_SensorData = mSensorData;
	}
	
	/**
	 * Updates the data manager only; m_Azimuth used for drawing is left unchanged.
	 */
	public void setCurAngle(int nAngle){
		m_data.setCurAngle(nAngle);
	}
	
	/**
	 * Adds to the unclustered list; nothing is drawn until clustPoiData installs a new cluster.
	 */
	public void addPoiData(SymbolData symbol){
		if(m_data == null)
			m_data = new ARDataMng();
		m_data.m_lstSymbol.addSymbolData(symbol);
	}
	
	public void sortPoiData()
	{
		m_data.m_lstSymbol.sortSymbol();
	}
	
	public void clustPoiData(int nRange){
		// Held like a frame in run, so the loop never sees the new list with the old rectangles.
		synchronized(m_holder){
			m_data.setClustRange(nRange);
			m_data.clustSymbolData(m_data.m_lstSymbol);
			setCluster(m_data.m_cluster);
		}
	}
	
	public void removeData(){
		if(m_data != null)
			m_data.clearData();
	}
	
	public int GetSymbolDataCoordX( int nSelectedID )
	{
		// Looks the id up in the unclustered symbol list, not the cluster.
		return m_data.m_lstSymbol.findData(nSelectedID).nCoordX;
	}
	
	public int GetSymbolDataCoordY( int nSelectedID )
	{
		return m_data.m_lstSymbol.findData(nSelectedID).nCoordY;
	}
	
	
	/**
	 * Fov is set first so setDispDistRange builds its corners with it, then orientation and
	 * position follow.
	 */
	public void setRender2D(int nFov, int nNear, int nFar, int nDispLineNum,
			int nX, int nY, float fAzimuth, float fPitch, float fRoll)
	{
		setFov(nFov);
		setDispDistRange(nNear, nFar, nDispLineNum );
		setSensorData(fAzimuth,fPitch,fRoll);
		setCurPos(nX,nY);
		
	}
	
	
	/**
	 * Replaces the orientation and, when a GL arrow is attached, passes the new azimuth to it.
	 */
	public void setSensorData(float fAzimuth, float fPitch, float fRoll){
		setOrVal(fAzimuth, fPitch, fRoll);
		if(m_ArrowRender != null)
			m_ArrowRender.setCurAngle(getAngle());
	}
	
	public void setSensorDataAdd(float fAzimuth, float fPitch, float fRoll){
		setOrValAdd(fAzimuth, fPitch, fRoll);
		if(m_ArrowRender != null)
			m_ArrowRender.setCurAngle(getAngle());
	}
	
	public void setSensorDataOri(float azimuth, float pitch, float roll){

	}
	
	
	/**
	 * Symbol distances in drawSymbol and the 2D arrow are measured from this position.
	 */
	public void setCurPos(int nCurPosX, int nCurPosY){
		m_nCurPosX = nCurPosX;
		m_nCurPosY = nCurPosY;
		m_data.setCurPos(m_nCurPosX, m_nCurPosY);
		if(m_ArrowRender != null)
			m_ArrowRender.setCurPos(m_nCurPosX, m_nCurPosY);
	}
	
	public void setCurPos(Point pos){
		m_nCurPosX = pos.x;
		m_nCurPosY = pos.y;
		m_data.setCurPos(m_nCurPosX, m_nCurPosY);
		if(m_ArrowRender != null)
			m_ArrowRender.setCurPos(m_nCurPosX, m_nCurPosY);
	}
	
	public void setARLayout(FrameLayout layout){
		// Adds the GL view only after attachArrowSurface has created the renderer and stored the
		// view.
		if(m_ArrowRender != null && m_ArrowGLSurfaceView != null)
		layout.addView(m_ArrowGLSurfaceView);
	}
	
	public void setGoalPos(int nGoalPosX, int nGoalPosY){
		if(m_ArrowRender != null)
			m_ArrowRender.setGoalPos(nGoalPosX, nGoalPosY);
	}
	
	public void setArrowDispArea( int x, int y, int width, int height )
	{
		// Requires attachArrowSurface to have been called; this and the next two arrow calls use
		// the renderer without a check.
		m_ArrowRender.setDispArea(x, y, width, height);
	}
	
	public void setArrowVisible(boolean bShow){
		m_ArrowRender.setVisible(bShow);
	}
	
	public boolean existenceArrow()
	{
		if(m_ArrowRender != null)
			return true;

		return false;
	}
	
	public void attachArrowSurface(GLSurfaceView view){
		m_ArrowGLSurfaceView = view;
		// The arrow renderer is created with its surface; the arrow calls below need it.
		m_ArrowRender = new ArrowRenderer(true);
		m_ArrowGLSurfaceView.setRenderer(m_ArrowRender);
	}
	
	public void moveArrow(int x, int y){
		m_ArrowRender.moveArrow(x, y);
	}
	
	/**
	 * In image mode only this symbol is drawn; an nID of 0, the constructor's default, draws
	 * nothing.
	 */
	public void setImageSymbol(SymbolData symbol)
	{
		m_ImageSymbol = symbol;
	}
	
	public void setARMode(int mode)
	{
		// Takes AR_MODE_SENSOR or AR_MODE_IMAGE; the radar is drawn only in sensor mode.
		m_nMode = mode;
	}
	
	public int getARMode()
	{
		return m_nMode;
	}
}
