/*
 * Holds the bitmaps an AR view draws: six shared background and marker images, plus an indexed
 * list of per-item icons, each tagged with an integer. Callers load the shared images with one of
 * the setDefaultRes overloads, from file paths or from resource IDs. They add icons through
 * addResData and read them back by position with getResData. removeData recycles every bitmap and
 * empties the list, so no bitmap taken from this object can be drawn after that call.
 */
package com.cynetix.smartsearch.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

public final class ARResMng
{
	/**
	 * One list entry: the integer the caller passed as cnt, and the decoded icon, which may be
	 * null when decoding failed.
	 */
	public final class ARResData
	{
		public int		nResID;
		public Bitmap	icon;
	}
	
	public Bitmap		m_bmpPOIBg		= null;		// POI 기본 배경
	public Bitmap		m_bmpPoiBg_Sel	= null;		// POI 선택시 배경
	public Bitmap		m_bmpRadar		= null;		// POI 위치찾기 이미지
	public Bitmap		m_bmpTextSelBg	= null;		// 선택된 POI 타이틀 중앙 배경
	public Bitmap       m_bmpTextSelBgLeft = null;
	public Bitmap       m_bmpTextSelBgRigth = null;
	public List<ARResData>	m_lstPOIRes	= null;		// 추가할 POI 리스트
	
	private Context		m_Context		= null;
	
	public ARResMng(Context context)
	{
		m_Context = context;
		m_lstPOIRes = new ArrayList<ARResData>();
	}
	
	public void addResData(ARResData res)
	{
		// The list is a public field and may have been set to null from outside, so it is
		// recreated instead of failing.
		if(m_lstPOIRes == null)
		{
			m_lstPOIRes = new ArrayList<ARResData>();
		}
		
		m_lstPOIRes.add(res);
	}
	
	public void findResData(int nResID)
	{
	}
	
	public ARResData getResData(int nIdx)
	{
		ARResData res = null;
		if(m_lstPOIRes == null) return res;
		if(m_lstPOIRes.size() == 0) return res;
		// Indexes at or beyond the size yield null; for example, index 3 in a list of 3 entries
		// returns null.
		if(nIdx >= m_lstPOIRes.size()) return res;
		
		res = m_lstPOIRes.get(nIdx); 
		
		return res;
	}
	
	public void removeData()
	{
		if(m_bmpPOIBg != null)
		{
			// Recycling before dropping the reference frees the pixel memory now rather than at
			// garbage collection; any view still holding this bitmap can no longer draw it.
			m_bmpPOIBg.recycle();
			m_bmpPOIBg = null;
		}
		
		if(m_bmpPoiBg_Sel != null)
		{
			m_bmpPoiBg_Sel.recycle();
			m_bmpPoiBg_Sel = null;
		}
		
		if(m_bmpRadar != null)
		{
			m_bmpRadar.recycle();
			m_bmpRadar = null;
		}
		
		if(m_bmpTextSelBg != null)
		{
			m_bmpTextSelBg.recycle();
			m_bmpTextSelBg = null;
		}
		
		if(m_bmpTextSelBgLeft != null)
		{
			m_bmpTextSelBgLeft.recycle();
			m_bmpTextSelBgLeft = null;
		}
		
		if(m_bmpTextSelBgRigth != null)
		{
			m_bmpTextSelBgRigth.recycle();
			m_bmpTextSelBgRigth = null;
		}
		
		int nCnt = 0;
		for(nCnt = 0; nCnt < m_lstPOIRes.size(); nCnt++)
		{
			Bitmap bmp = m_lstPOIRes.get(nCnt).icon;
			
			if(bmp != null)
			{
				bmp.recycle();
			}
		}
		
		// The icons were recycled above, so the entries are removed rather than left holding
		// unusable bitmaps.
		m_lstPOIRes.clear();
	}

	public void setDefaultRes
	(
			String strPoiBg, 
			String strPoiBg_Sel, 
			String strRadar, 
			String strTextSelBg,
			String strTextSelBgLeft,
			String strTextSelBgRight 
	)
	{
		// A null path leaves the current bitmap as it is. A path that cannot be decoded makes
		// decodeFile return null, which clears the field.
		if(strPoiBg != null)
		{
			m_bmpPOIBg = BitmapFactory.decodeFile(strPoiBg);
		}
		
		if(strPoiBg_Sel != null)
		{
			m_bmpPoiBg_Sel = BitmapFactory.decodeFile(strPoiBg_Sel);
		}
		
		if(strRadar != null)
		{
			m_bmpRadar = BitmapFactory.decodeFile(strRadar);
		}
		
		if(strTextSelBg != null)
		{
			m_bmpTextSelBg = BitmapFactory.decodeFile(strTextSelBg);
		}
		
		if(strTextSelBgLeft != null)
		{
			m_bmpTextSelBgLeft = BitmapFactory.decodeFile(strTextSelBgLeft);
		}
		
		if(strTextSelBgRight != null)
		{
			m_bmpTextSelBgRigth = BitmapFactory.decodeFile(strTextSelBgRight);
		}
	}

	public void setDefaultRes
	(
			int PoiBg, 
			int PoiBg_Sel, 
			int Radar, 
			int TextSelBg,
			int TextSelBgLeft,
			int TextSelBgRight 
	)
	{
		// Zero is never a valid Android resource ID, so zero here means the current bitmap is
		// kept.
		if(PoiBg != 0)
		{
			m_bmpPOIBg = BitmapFactory.decodeResource(m_Context.getResources(), PoiBg);
		}
		
		if(PoiBg_Sel != 0)
		{
			m_bmpPoiBg_Sel = BitmapFactory.decodeResource(m_Context.getResources(), PoiBg_Sel);
		}
		
		if(Radar != 0)
		{
			m_bmpRadar = BitmapFactory.decodeResource(m_Context.getResources(), Radar);
		}
		
		if(TextSelBg != 0)
		{
			m_bmpTextSelBg = BitmapFactory.decodeResource(m_Context.getResources(), TextSelBg);
		}
		
		if(TextSelBgLeft != 0)
		{
			m_bmpTextSelBgLeft = BitmapFactory.decodeResource(m_Context.getResources(), TextSelBgLeft);
		}
		
		if(TextSelBgRight != 0)
		{
			m_bmpTextSelBgRigth = BitmapFactory.decodeResource(m_Context.getResources(), TextSelBgRight);
		}
	}
	
	public void addResData(int cnt, String strBitmap)
	{
		ARResData	resData = new ARResData();
		// cnt is stored as the tag, not as a resource ID. The entry is added even if decoding
		// returned null.
		resData.nResID = cnt;
		resData.icon = BitmapFactory.decodeFile(strBitmap);
		addResData(resData);
	}
	
	public void addResData(int cnt, int resID)
	{
		ARResData	resData = new ARResData();
		
		if(m_Context.getResources() != null)
		{
			resData.nResID = cnt;
			// resID selects the drawable to decode, while cnt becomes the tag that is read back
			// through nResID.
			resData.icon = BitmapFactory.decodeResource(m_Context.getResources(), resID);
			if(resData != null)
			{
				addResData(resData);
			}
		}
	}
}
