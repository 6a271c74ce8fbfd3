/*
 * Draws augmented-reality point-of-interest symbols onto an Android Canvas: text labels in
 * translucent rounded boxes, icons over background bitmaps, distance labels, and a registered-item
 * card that joins an icon and a name. The constructor builds an AREngine.DrawARSymbol callback,
 * handed out by getARDraw, whose drawSymbol picks a routine from the symbol's draw type and
 * returns the rectangle that routine reports. The routines flip the engine's y coordinate with the
 * screen height before placing anything. The Paint objects are per-instance and are reconfigured
 * on each call. The off-screen and rotated bitmaps are static, so all instances share them;
 * Release recycles them.
 */
package com.cynetix.smartsearch.ar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.cynetix.arengine.ARDefines;
import com.cynetix.arengine.AREngine;
import com.cynetix.arengine.data.SymbolData;
import com.cynetix.smartsearch.ar.ARResMng.ARResData;

public  class ARDrawSymbol
{

	/**
	 * Vertical placement modes for drawText and drawImage. CENTER centres the symbol on the point.
	 * UP moves it up by half its height and DOWN moves it down by half its height, in canvas
	 * coordinates where y grows downward.
	 */
	public	static	final	int	DEF_DRAWMODE_CENTER				= 0;
	public	static	final	int	DEF_DRAWMODE_UP				= 1;
	public	static	final	int	DEF_DRAWMODE_DOWN				= 2;


	/**
	 * All five static bitmaps are recycled in Release when non-null. The distance and icon bitmaps
	 * are also recycled just before each replacement, so only one of each is held at a time.
	 */
	private	static	Bitmap  m_CanvasNameBitmap	= null;
	private static	Bitmap  m_RotateNameBitmap	= null;
	private static	Bitmap  m_CanvasDistBitmap	= null;
	private static	Bitmap  m_RotateDistBitmap	= null;
	private static	Bitmap  m_RotateIcon			= null;

	/**
	 * The paints are reused across calls and keep any attribute a call does not reset, such as the
	 * shadow layer on m_PaintDist or the text size last set on m_PaintText.
	 */
	private	ARResMng			m_ARResMng							= null;
	private	AREngine.DrawARSymbol	m_ARDraw2D							= null;
	private Paint				m_PaintDist							= null;
	private Paint				m_PaintBG									= null;
	private Paint				m_PaintText							= null;
	private Paint				m_PaintLine							= null;
    /**
     * Used to flip the engine's y into canvas y: canvas y = m_nScrHeight - pt.y.
     */
    private int					m_nScrHeight							= 0;

	private int					m_nFontSize								= 28;
	private	int					m_nTextBackColor						= Color.rgb(10, 10, 10);
	private	int					m_nTextColor							= Color.rgb(240, 240, 240);
	private boolean				m_bShowGuide								= false;

	/**
	 * nScrWidth is accepted but not stored. bShowLine sets m_bShowGuide, which gates the drawLine
	 * call for image-matched symbols.
	 */
	public	ARDrawSymbol(
			ARResMng resmng, 
			int nScrWidth, int nScrHeight, 
			int nFontSize, int nTextColor, int nTextBGColor, 
			boolean bShowLine )
	{
		this.m_ARResMng		= resmng;
		m_nScrHeight			= nScrHeight;
		m_nFontSize			= nFontSize;
		m_nTextColor			= nTextColor;
		m_nTextBackColor	= nTextBGColor;
		m_bShowGuide		= bShowLine;

		// 페인트 생성
		m_PaintDist		= new Paint();
		m_PaintBG		= new Paint();
		m_PaintText	= new Paint();
		m_PaintLine		= new Paint();
		
		// The callback runs once per symbol. It calls drawLine first when the symbol is
		// image-matched and the guide is on, then dispatches on nDrawType.
		m_ARDraw2D	= new AREngine.DrawARSymbol()
		{
			/**
			 * 심벌을 그린다.
			 * @return 페인트 한 심벌을 포함하는 직사각형 정보  
			 */
			public Rect drawSymbol(
								Canvas canvas, 
								int nSelectedPOIID, 
								int nCnt, 
								SymbolData symbolData,
								Point pt, 
								float pitch )
			{
				// Stays null for any nDrawType not matched by a case, and the callback then
				// returns null.
				Rect	rt	= null;

				// 선을 그린다
				if ( symbolData.bImageMatch )
				{
					if ( m_bShowGuide )			drawLine( canvas, symbolData );
				}

				switch (symbolData.nDrawType)
				{
				case ARDefines.ARDrawType.DEF_DRAW_TYPE_TEXT:
					rt = drawText( canvas, nSelectedPOIID, nCnt, symbolData, pt, DEF_DRAWMODE_CENTER );
					break;
				case ARDefines.ARDrawType.DEF_DRAW_TYPE_IMG:
				{
					// The resource must be non-null here, because drawImage and drawRegItem read
					// resData.icon without checking resData itself.
					ARResData resData = m_ARResMng.getResData( symbolData.nResID);
					rt = drawImage( canvas, nSelectedPOIID, resData, m_ARResMng.m_bmpPOIBg, m_ARResMng.m_bmpPoiBg_Sel, nCnt, symbolData, pt, DEF_DRAWMODE_CENTER, pitch );
				}
				break;

				case ARDefines.ARDrawType.DEF_DRAW_TYPE_IMG_REG:
				{
					ARResData resData = m_ARResMng.getResData( symbolData.nResID);
					rt = drawRegItem( canvas, resData, symbolData, pt, pitch );
				}
				break;
				case ARDefines.ARDrawType.DEF_DRAW_TYPE_IMG_TEXT:
				{
					ARResData resData = m_ARResMng.getResData( symbolData.nResID);
					rt = drawTextNImg(	canvas, nSelectedPOIID, resData, m_ARResMng.m_bmpPOIBg, m_ARResMng.m_bmpPoiBg_Sel, nCnt, symbolData, pt, pitch );
				}
				break;
				case ARDefines.ARDrawType.DEF_DRAW_TYPE_TEXT_IMG_TEXT:
				{
					ARResData resData = m_ARResMng.getResData( symbolData.nResID);
					rt = drawTextNImgNText(	canvas, nSelectedPOIID, resData, m_ARResMng.m_bmpPOIBg, m_ARResMng.m_bmpPoiBg_Sel, nCnt, symbolData, pt );
				}
				break;
				}

				return	rt;
			}
		};
	}

	/**
	 * Returns the callback built in the constructor; it is null after Release.
	 */
	public	AREngine.DrawARSymbol getARDraw()
	{
		return	m_ARDraw2D;
	}
	
	/**
	 * Text만 그린다.
	 */
	public Rect	drawText(Canvas canvas, int nSelectedPOIID, int nCnt, SymbolData symbolData, Point pt, int nMode )
	{
		// Returns null when strName is null. Otherwise it returns the box rectangle, shifted as
		// noted below.
		Rect	rt				= null;

		int		nSeqWidth	= 3;
		int		nSeqHeight	= 3;

		Rect				rtText			= new Rect();

		int					nTextLen		= 0;
		String				strName			= new String();

		if (symbolData.strName == null)
		{
			rt = null;
		}
		else
		{
			nTextLen	= symbolData.strName.length();

			// Names over 15 characters keep their first 15, are trimmed, and get "..." appended. A
			// 20-character name therefore becomes at most 18 characters. Shorter names are only
			// trimmed.
			if (nTextLen > 15)
			{
				strName	= symbolData.strName.substring(0, 15).trim();
				strName	= strName + "...";
			}
			else
			{
				strName	= symbolData.strName.trim();
			}

			// 텍스트의 폭
			m_PaintText.setTextSize( m_nFontSize + 6);
			// The text size set just above is m_nFontSize + 6, which is 34 with the default of 28.
			m_PaintText.setTextAlign( Align.LEFT );
			m_PaintText.setAntiAlias( true);
			m_PaintText.setColor( m_nTextColor );

			// The metrics are read after setTextSize, so they match the size the name is drawn in.
			float				descent			= m_PaintText.descent();
			Paint.FontMetrics	fm				= m_PaintText.getFontMetrics();
			// getFontMetrics(fm) fills fm and returns the font's recommended line spacing, which
			// sets the baseline below.
			float				linespacing	= m_PaintText.getFontMetrics(fm);

			m_PaintText.getTextBounds( strName, 0, strName.length(), rtText );

			// 심벌의 높이 폭
			int	nSymbolWidth = rtText.width() + nSeqWidth + nSeqWidth;
			// The box is the text bounds plus 3 px of padding on each side. For example, 100x20
			// bounds give a 106x26 box.
			int	nSymbolHeight = rtText.height() + nSeqHeight + nSeqHeight;

			// 둥근 모서리만큼 폭을 넓힌다
			float	fRoundVal	= (float)nSymbolHeight / 2;
			// The width grows by the full height so each rounded end, of radius height/2, sits
			// outside the text. In the example the radius is 13 and the width becomes 106 + 26 =
			// 132.
			nSymbolWidth += fRoundVal * 2;

			// 중심점을 설정
			int	nPosX = pt.x - (nSymbolWidth/2);
			// With pt (200, 300), screen height 800 and the 132x26 box: nPosX = 200 - 66 = 134 and
			// nPosY = 800 - (300 + 13) = 487.
			int nPosY = m_nScrHeight - (pt.y + (nSymbolHeight/2));
			
			// UP gives 487 - 13 = 474 and DOWN gives 487 + 13 = 500. Any other mode leaves the box
			// centred.
			switch (nMode)
			{
			case DEF_DRAWMODE_UP:
				nPosY -= nSymbolHeight/2;
				break;
			case DEF_DRAWMODE_DOWN:
				nPosY += nSymbolHeight/2;
				break;
			default:
				break;
			}

			// 심벌의 둥근 직사각형
			RectF	rtBack	= new RectF(nPosX, nPosY, nPosX + nSymbolWidth, nPosY + nSymbolHeight);
	
			// 둥근 직사각형을 채운다
			m_PaintBG.setColor( m_nTextBackColor );
			// setColor also replaces alpha, so the alpha of 50 (out of 255) must be applied after
			// it.
			m_PaintBG.setAlpha( 50);
			canvas.drawRoundRect( rtBack, fRoundVal, fRoundVal, m_PaintBG );
			
			// 심벌에 텍스트를 더한다.
			nPosY -= 4;
			// The line above moves nPosY up 4 px before the text is placed. The baseline is that
			// position plus line spacing minus descent plus padding plus 1. x starts one corner
			// radius in, past the rounded end.
			canvas.drawText( strName, nPosX+fRoundVal, nPosY + linespacing - descent + nSeqHeight +1, m_PaintText );

			// The rectangle uses the shifted nPosY, so it reports the box 4 px above where the
			// background was painted.
			rt = new Rect(nPosX, nPosY, nPosX + nSymbolWidth, nPosY + nSymbolHeight );
		}

		return	rt;
	}

	/**
	 * 거리 Text만 그린다.
	 */
	public Rect	drawDistText(Canvas canvas,  int nCnt, SymbolData symbolData, Rect pt, int nMode, float pitch )	
	{
		// This variant renders into an off-screen bitmap so the label can be rotated by pitch. It
		// is centred over pt and placed just above pt's top.
		Rect	rt				= null;

		int		nSeqWidth	= 3;
		int		nSeqHeight	= 3;

		Paint.FontMetrics	fm				= m_PaintText.getFontMetrics();
		// Line spacing comes from m_PaintText at whatever size it last had, not from the 18 px
		// distance paint.
		float				linespacing	= m_PaintText.getFontMetrics(fm);

		Rect				rtText			= new Rect();

		String				strText		= new String();

		// 1000 m and over is shown in km, with two decimals padded to width 10: 1530 gives "
		// 1.53Km". Below 1000, 75 gives " 75m".
		if ( symbolData.nDistance >= 1000)
		{
			double	dDistance = (double)symbolData.nDistance / 1000;
			strText	= String.format( "%10.2fKm", dDistance );
		}
		else
		{
			strText	= String.format("%3.0fm", (double) symbolData.nDistance );
		}

		m_PaintDist.setTextSize( 18 );
		m_PaintDist.setTextAlign( Align.LEFT );
		m_PaintDist.setAntiAlias( true );
		// Image-matched symbols get a green distance label; others use the configured text colour.
		if (symbolData.bImageMatch)		m_PaintDist.setColor( Color.GREEN );
		else	m_PaintDist.setColor( m_nTextColor );
		m_PaintDist.setShadowLayer( 1, 1, 1, Color.BLACK );

		m_PaintDist.getTextBounds( strText, 0, strText.length(), rtText );

		// 심벌의 높이 폭
		int	nSymbolWidth = rtText.width() + nSeqWidth + nSeqWidth;
		int	nSymbolHeight = rtText.height() + nSeqHeight + nSeqHeight;

		// 둥근 모서리만큼 폭을 넓힌다
		float	fRoundVal	= (float)nSymbolHeight / 2;
		nSymbolWidth += fRoundVal * 2;

		// 중심점을 설정
		int	nPosX = pt.left + (pt.width()/2 - nSymbolWidth/2);
		int nPosY = pt.top - (nSymbolHeight);
		
		// The rectangle is computed before the try, so it is returned even if drawing fails.
		rt = new Rect(nPosX, nPosY, nPosX + nSymbolWidth, nPosY + nSymbolHeight);

		try	{

			// The previous shared bitmap is recycled before a new one is sized to this label.
			if ( m_CanvasDistBitmap != null ) {
				m_CanvasDistBitmap.recycle();
				m_CanvasDistBitmap = null;
			}
			
			m_CanvasDistBitmap = Bitmap.createBitmap( nSymbolWidth, nSymbolHeight, Bitmap.Config.ARGB_8888 );
			Canvas	rCanvas			= new Canvas( m_CanvasDistBitmap );
			m_CanvasDistBitmap.eraseColor( Color.TRANSPARENT );

			rCanvas.drawText( strText, fRoundVal, linespacing, m_PaintDist );  

			// A non-zero pitch draws a rotated, filtered copy at the same top-left. The rotated
			// bitmap's bounds can be larger than rt.
			if ( pitch != 0)
			{
				 Matrix matrix	= new Matrix();
				 matrix.postRotate( PitchConvert( pitch ) );

				 if (m_RotateDistBitmap != null) { 
					 m_RotateDistBitmap.recycle();
					 m_RotateDistBitmap = null;
				 }

				 m_RotateDistBitmap 
					= Bitmap.createBitmap( 
											m_CanvasDistBitmap, 
											0, 0, 
											m_CanvasDistBitmap.getWidth(), m_CanvasDistBitmap.getHeight(), 
											matrix, true );
	
				 canvas.drawBitmap( m_RotateDistBitmap, nPosX, nPosY, null );
			 }
			 else
			 {
				 canvas.drawBitmap( m_CanvasDistBitmap, nPosX, nPosY, null );
			 }

		}
		catch( RuntimeException e )
		{
			Log.e( "ImageAR", "RuntimeException : " + e.getMessage() );
		}
		catch( OutOfMemoryError ex ) {
			Log.e( "ImageAR", "[Draw Dist Text]OutOfMemoryError : " + ex.getMessage() );
			Runtime.getRuntime().gc();
		}
		
		return	rt;
	}
	/**
	 * 거리 Text만 그린다.
	 */
	public Rect	drawDistText(Canvas canvas,  int nCnt, SymbolData symbolData, Rect pt, int nMode )
	{
		// This variant draws straight onto the canvas with no bitmap or rotation, always in the
		// configured text colour.
		Rect	rt				= null;

		int		nSeqWidth	= 3;
		int		nSeqHeight	= 3;

		// These metrics are read before setTextSize(18), so they reflect m_PaintDist's size from
		// the previous call (the Paint default on the first call).
		float				descent			= m_PaintDist.descent();
		Paint.FontMetrics	fm				= m_PaintDist.getFontMetrics();
		float				linespacing	= m_PaintDist.getFontMetrics(fm);

		Rect				rtText			= new Rect();

		String				strDist		= new String();

		if ( symbolData.nDistance >= 1000)
		{
			double	dDistance = (double)symbolData.nDistance / 1000;
			strDist	= String.format( "%10.2fKm", dDistance );
		}
		else
		{
			strDist	= String.format("%3.0fm", (double) symbolData.nDistance );
		}

		m_PaintDist.setTextSize( 18 );
		m_PaintDist.setTextAlign( Align.LEFT );
		m_PaintDist.setAntiAlias( true );
		m_PaintDist.setColor( m_nTextColor );
		m_PaintDist.setShadowLayer( 1, 1, 1, Color.BLACK );

		m_PaintDist.getTextBounds( strDist, 0, strDist.length(), rtText );

		// 심벌의 높이 폭
		int	nSymbolWidth = rtText.width() + nSeqWidth + nSeqWidth;
		int	nSymbolHeight = rtText.height() + nSeqHeight + nSeqHeight;

		// 둥근 모서리만큼 폭을 넓힌다
		float	fRoundVal	= (float)nSymbolHeight / 2;
		nSymbolWidth += fRoundVal * 2;

		// 중심점을 설정
		int	nPosX = pt.left + (pt.width()/2 - nSymbolWidth/2);
		int nPosY = pt.top - (nSymbolHeight);
		
		// x starts one corner radius in; the baseline is the label top plus line spacing minus
		// descent.
		canvas.drawText( strDist, nPosX+fRoundVal, nPosY +  linespacing - descent, m_PaintDist );

		rt = new Rect(nPosX, nPosY, nPosX + nSymbolWidth, nPosY + nSymbolHeight);

		return	rt;
	}
	
	/**
	 * Image만 그린다.
	 */
	public Rect	drawImage(Canvas canvas, int nSelectedPOIID, ARResData resData, Bitmap bmpPOIBg, Bitmap bmpPoiBg_Sel, int nCnt, SymbolData symbolData, Point pt, int nMode, float pitch )
	{
		// The symbol size comes from the background bitmap when one is given, else from the icon.
		// At least one of bmpPOIBg and resData.icon must be non-null, or the size lookup throws.
		Rect	rt	= null;

		int		nImageWidth		= 0;
		int		nImageHeight		= 0;
		int		nImageWidth1		= 0;
		int		nImageHeight1		= 0;
		if( bmpPOIBg != null )
		{
			nImageWidth			= bmpPOIBg.getWidth();
			nImageHeight		= bmpPOIBg.getHeight();
		}
		else
		{
			nImageWidth			= resData.icon.getWidth();
			nImageHeight		= resData.icon.getHeight();
		}
		
		if ( resData.icon != null )
		{
			nImageWidth1		= resData.icon.getWidth();
			nImageHeight1		= resData.icon.getHeight();
		}

		// This uses the same y flip and centring as drawText, with the background or icon size.
		int		nPosX				= pt.x - (nImageWidth/2);
		int		nPosY			= m_nScrHeight -  (pt.y + (nImageHeight/2));
		
				switch (nMode)
				{
				case ARDrawSymbol.DEF_DRAWMODE_UP:
					nPosY -= nImageHeight/2;
					break;
				case ARDrawSymbol.DEF_DRAWMODE_DOWN:
					nPosY += nImageHeight/2;
					break;
				default:
					break;
				}
		
		// Tap이 되었나?
		if ( symbolData.nID == nSelectedPOIID)
		{
			if( bmpPoiBg_Sel != null )
				canvas.drawBitmap( bmpPoiBg_Sel, nPosX, nPosY, null );
		}
		else
		{
			if( bmpPOIBg != null )
				 canvas.drawBitmap( bmpPOIBg, nPosX, nPosY, null );
		}
			

		// The returned rectangle is the unrotated background (or icon) area, whatever the pitch.
		rt = new Rect(nPosX, nPosY, nPosX + nImageWidth, nPosY +nImageHeight);

		if ( resData.icon != null )
		{
			// The icon is centred inside the background: an 80x80 background with a 48x48 icon
			// gives a 16 px inset on each side.
			int	nDrawX = nPosX + ((nImageWidth - nImageWidth1)/2);
			int	nDrawY = nPosY + ((nImageHeight - nImageHeight1)/2);

			try {
				if ( pitch != 0)
				 {
					 Matrix matrix	= new Matrix();
					 matrix.postRotate( PitchConvert(pitch) );

					 if (m_RotateIcon != null) { 
						 m_RotateIcon.recycle();
						 m_RotateIcon = null;
					 }
					 
					 // The rotated copy goes into the shared m_RotateIcon, which is recycled
					 // first, so each call holds only one rotated icon.
					 m_RotateIcon = Bitmap.createBitmap( resData.icon, 0, 0, resData.icon.getWidth(), resData.icon.getHeight(), matrix, true );

					 canvas.drawBitmap( m_RotateIcon, nDrawX, nDrawY, null );
				 }
				 else
				 {
					 canvas.drawBitmap( resData.icon, nDrawX, nDrawY, null );
				 }
			} catch( RuntimeException e )
			{
				Log.e( "ImageAR", "RuntimeException : " + e.getMessage() );
			}catch( OutOfMemoryError ex )
			{
				Log.e( "ImageAR", "[Draw Image]OutOfMemoryError : " + ex.getMessage() );
				
				Runtime.getRuntime().gc();
			}
		}

		return	rt;
	}
// case 2 : Text And Image
	public Rect	drawTextNImg(
									Canvas canvas, 
									int nSelectedPOIID, 
									ARResData resData, 
									Bitmap	bmpPOIBg, 
									Bitmap	bmpPoiBg_Sel, 
									int nCnt, 
									SymbolData symbolData, 
									Point pt, 
									float pitch )
	{
		// Text is drawn in mode 2 (below) and the image in mode 1 (above). Without a name,
		// drawText returns null and the text part is an empty rect at the symbol's point.
		Rect	rect			= drawText( canvas, nSelectedPOIID, nCnt, symbolData, pt, DEF_DRAWMODE_DOWN );
		if (rect == null)	rect = new Rect( pt.x, m_nScrHeight - pt.y, pt.x, m_nScrHeight - pt.y );

		int		nTextPosX	= rect.left;
		int		nTextPosY	= rect.top;
		int		nTextWidth	= rect.width();
		int		nTextHeight	= rect.height();

		// The image is placed with mode UP and the caller's pitch.
		rect	= drawImage(canvas, nSelectedPOIID, resData, bmpPOIBg, bmpPoiBg_Sel, nCnt, symbolData, pt, DEF_DRAWMODE_UP, pitch );

		int		nImagePosX	= rect.left;
		int		nImagePosY	= rect.top;
		int		nImageWidth	= rect.width();
		int		nImageHeight= rect.height();

		// Both parts are centred on pt.x, so the wider part has the smaller left edge and the
		// larger width. Heights add: text at (134, 496) 132x26 and image at (160, 420) 80x80 give
		// left 134, top 420, width 132, height 106.
		int		nPosX			= (nTextPosX < nImagePosX) ? nTextPosX : nImagePosX;
		int		nPosY			= (nTextPosY < nImagePosY) ? nTextPosY : nImagePosY;
		int		nImgWidth	= (nTextWidth > nImageWidth) ? nTextWidth : nImageWidth;
		int		nImgHeight	= nTextHeight + nImageHeight;


		return	new Rect( nPosX, nPosY, nPosX + nImgWidth, nPosY + nImgHeight );
	}
// case 5 : Text And Image And Text
	public Rect	drawTextNImgNText(
									Canvas canvas, 
									int nSelectedPOIID, 
									ARResData resData, 
									Bitmap	bmpPOIBg, 
									Bitmap	bmpPoiBg_Sel, 
									int nCnt, 
									SymbolData symbolData, 
									Point pt)
	{
		// This works like drawTextNImg, but the image is never rotated and a distance label is
		// drawn above the image using the non-rotating drawDistText.
		Rect	rect			= drawText( canvas, nSelectedPOIID, nCnt, symbolData, pt, DEF_DRAWMODE_DOWN );
		if (rect == null)	rect = new Rect( pt.x, m_nScrHeight - pt.y, pt.x, m_nScrHeight - pt.y );

		int		nTextPosX	= rect.left;
		int		nTextPosY	= rect.top;
		int		nTextWidth	= rect.width();
		int		nTextHeight	= rect.height();

		// 이미지 부분
		Rect	rect1			= drawImage(	canvas, nSelectedPOIID, resData, 
														bmpPOIBg, bmpPoiBg_Sel, 
														nCnt, 
														symbolData, pt, DEF_DRAWMODE_UP, 0 );

		int		nImagePosX	= rect1.left;
		int		nImagePosY	= rect1.top;
		int		nImageWidth	= rect1.width();
		int		nImageHeight= rect1.height();

		// 텍스트의 거리표
		drawDistText( canvas,  nCnt, symbolData, rect1, DEF_DRAWMODE_DOWN );

		// The distance label's rectangle is not part of the result, which covers only the name and
		// image as in drawTextNImg.
		int		nPosX			= (nTextPosX < nImagePosX) ? nTextPosX : nImagePosX;
		int		nPosY			= (nTextPosY < nImagePosY) ? nTextPosY : nImagePosY;
		int		nImgWidth	= (nTextWidth > nImageWidth) ? nTextWidth : nImageWidth;
		int		nImgHeight	= nTextHeight + nImageHeight;

		return	new Rect( nPosX, nPosY, nPosX + nImgWidth, nPosY + nImgHeight );
	}
// case 6 : 등록 아이템 심벌 ( Text And Image )
	public Rect drawRegItem(	
								Canvas canvas, 
								ARResData resData, 
								SymbolData symbolData, 
								Point pt, 
								float pitch )
	{
		// resData.icon must be non-null, since its size is read before any check. The method
		// returns null when strName is null and otherwise returns the card rectangle.
		Rect	rtItem	= new Rect();

		int	nSeqWidth	= 3;

		int	nImageWidth	= resData.icon.getWidth();
		int	nImageHeight= resData.icon.getHeight();
		int	nImageX		= 0;
		int	nImageY		= 0;

		Rect	imageRect	= new Rect( nImageX, nImageY, nImageX + nImageWidth, nImageY + nImageHeight );

		Rect	rtText			= new Rect();

		Rect			rt				= null;

		String	strText		= new String();

		if ( symbolData.strName == null )
		{
			rt	= null;
		}
		else
		{
			strText	= symbolData.strName.trim();

			// 텍스트의 폭
			m_PaintText.setTextSize( 30 );
			m_PaintText.setTextAlign( Align.LEFT );
			m_PaintText.setAntiAlias( true );
			m_PaintText.setFakeBoldText( false );
			m_PaintText.setColor( m_nTextColor );

			m_PaintText.getTextBounds( strText, 0, strText.length(), rtText );

			// 심벌의 높이 폭
			int	nNameWidth	= rtText.width();
			int	nNameHeight	= rtText.height();
			// The name sits 3 px right of the icon, with its baseline at the icon's vertical
			// middle plus half the text height.
			int	nNameX		= (nImageX + nImageWidth) + nSeqWidth;
			int	nNameY		= (nImageY + (nImageHeight/2)) + (nNameHeight/2);

			m_PaintBG.setColor( m_nTextBackColor );
			m_PaintBG.setAlpha( 50 );

			rtItem	= new Rect( nNameX, nNameY, nNameX + nNameWidth, nNameY + nNameHeight );

			int	nItemX		= imageRect.left;
			int	nItemY		= imageRect.top;
			int	nItemWidth	= (imageRect.width() + rtItem.width() );
			int	nItemHeight	= imageRect.height();

			// 라운드 바탕 영역
			// 이미지 + 텍스트의 폭 넣어 중점으로 
			//		B.X = P.X + I.X + M - ((I.width() + T.width)/2) - M
			//		B.Y = H - P.Y + I.Y + M - (I.height/2) - M	(y flipped as in drawText)
			rt = new Rect(	pt.x + nItemX - (nItemWidth/2), 
						m_nScrHeight - pt.y + nItemY - (nItemHeight/2),
						pt.x + nItemX - (nItemWidth/2)  + nItemWidth + 40, 
						m_nScrHeight - pt.y + nItemY - (nItemHeight/2) + nItemHeight + 40);

			// The fixed corner radius of 20 matches the 20 px inset used for the icon and text.
			float	fRoundVal	= 20;

			// 둥근 직사각형의 설정
			int	nRoundX		= rt.left;
			int	nRoundY		= rt.top;
			int	nRoundWidth	= rt.width();
			int	nRoundHeight	= rt.height();

			RectF	rtBack	= new RectF(nRoundX, nRoundY, nRoundWidth + nRoundX, nRoundHeight + nRoundY);

			// 둥근 직사각형을 채운다
			canvas.drawRoundRect( rtBack, fRoundVal, fRoundVal, m_PaintBG );

			// 이미지를 그린다
			if (resData.icon != null)
			{
				canvas.drawBitmap(resData.icon,
										rt.left + 20, 
										rt.top + 20, 
										null);
			}

			// Text 를 그린다
			canvas.drawText( strText, 
							rt.left + nImageX + nImageWidth + nSeqWidth + 20, 
							rt.top + nImageY + (nImageHeight/2) + ( nNameHeight/2) + 20, 
							m_PaintText );

			// Requests a collection after every registered-item draw; the VM may ignore it.
			Runtime.getRuntime().gc();
		}
		return	rt; 
	}
	/**
	 * Sets m_PaintLine to a red, 2 px, anti-aliased dashed stroke with 10 px dashes, 5 px gaps and
	 * phase 1.
	 */
	public void drawLine( Canvas canvas, SymbolData symbolData )
	{
			 DashPathEffect dashPath = new DashPathEffect( new float[]{10,5}, 1);

	        // 선을 빨간색으로 설정
			 m_PaintLine.setColor( Color.RED );
			 m_PaintLine.setAntiAlias( true );
			 m_PaintLine.setStrokeWidth(2);
			 m_PaintLine.setPathEffect( dashPath );
	}

	/**
	 * After this, getARDraw returns null and the draw methods cannot run, because the paints are
	 * gone. The static bitmaps are recycled for every instance, since they are shared.
	 */
	public void Release()
	{

		m_ARResMng			= null;
		m_ARDraw2D	= null;
		m_PaintDist					= null;
		m_PaintBG					= null;
		m_PaintText					= null;
		m_PaintLine					= null;

		if ( m_RotateNameBitmap != null) {
			m_RotateNameBitmap.recycle();
			m_RotateNameBitmap = null;
		}
		
		if ( m_CanvasNameBitmap != null) {
			m_CanvasNameBitmap.recycle();
			m_CanvasNameBitmap = null;
		}
		
		if ( m_RotateDistBitmap != null) {
			m_RotateDistBitmap.recycle();
			m_RotateDistBitmap = null;
		}
		
		if ( m_CanvasDistBitmap != null) {
			m_CanvasDistBitmap.recycle();
			m_CanvasDistBitmap = null;
		}
		
		if ( m_RotateIcon != null) {
			m_RotateIcon.recycle();
			m_RotateIcon = null;
		}
	}

	/**
	 * Turns a pitch in degrees near ±180 into a small rotation angle by subtracting the 10-degree
	 * band's lower bound. 165 gives 5, -172 gives -2 and 200 gives 30. Values strictly between
	 * -150 and 150 pass through unchanged, so 30 stays 30.
	 */
	private	float	PitchConvert( float pitch )
	{
		float	rPitch;
		
		if ( pitch >= 150 && pitch < 160 )
			rPitch = pitch - 150;
		else if ( pitch >= 160 && pitch < 170 )
			rPitch = pitch - 160;
		else if ( pitch >= 170  )
			rPitch = pitch - 170;
		else if ( pitch <= -150 && pitch > -160 )
			rPitch = pitch + 150;
		else if ( pitch <= -160 && pitch > -170 )
			rPitch = pitch + 160;
		else if ( pitch < -170  )
			rPitch = pitch + 170;
		else
		{
			rPitch	= pitch;
		}

		return	rPitch;
	}
}
