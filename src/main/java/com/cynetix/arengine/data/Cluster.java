package com.cynetix.arengine.data;

import com.cynetix.arengine.ARUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * cluster 관련 class
 *
 */
public final class Cluster {
	/**
	 * m_clustData is the group being filled; m_symbolOld is that group's head, which every new
	 * symbol is measured against.
	 */
	public List<ClustData> m_lstClust = null;
	public ClustData m_clustData;
	public int m_Range;
	public SymbolData m_symbolOld = new SymbolData();
	
	public Cluster() {
		m_lstClust = new ArrayList<ClustData>();
	}
	
	/**
	 * get list of data
	 * @param index
	 * @return
	 */
	public ClustData getData(int index) {
		ClustData clustData = null;
		
		// Returns null for an empty list or an index at or past the end.
		if (m_lstClust == null)
			clustData = null;
		else if (m_lstClust.size() == 0)
			clustData = null;
		else if (index >= m_lstClust.size())
			clustData = null;
		else
			clustData = m_lstClust.get(index);
		
		return clustData;
	}
	
	/**
	 * getDataSymbol : get symbol data
	 * @param index
	 * @return
	 */
	public SymbolData getDataSymbol(int index) {
		SymbolData symbolData = null;
		
		if (m_lstClust == null)
			symbolData = null;
		else if (m_lstClust.size() == 0)
			symbolData = null;
		else if (index >= m_lstClust.size())
			symbolData = null;
		else
			symbolData = m_lstClust.get(index).m_Symbol;
		
		return symbolData;
	}
	
	/**
	 * add data for each symbol
	 * @param lstSymbol
	 */
	public void addSymbolData(SymbolList lstSymbol) {
		// One pass in input order, so order decides grouping. Groups from earlier calls are kept,
		// so the first symbol here may join the last group from before.
		List<SymbolData> lstSymbolTmp = lstSymbol.m_lstSymbol;
		
		for (int nPos = 0; nPos < lstSymbolTmp.size(); nPos++) {
			SymbolData symbol = lstSymbolTmp.get(nPos);
			// With no groups yet, the first symbol always starts one.
			if (m_lstClust.size() < 1) {
				m_clustData = new ClustData();
				
				// 심볼 데이터를 추가한다.
				m_clustData.addSymbolData(symbol);
				
				// 생성된 클러스트 데이터를 리스트에 추가한다.
				m_lstClust.add(m_clustData);
						
				m_symbolOld = symbol;
			} else if (isGroup(m_symbolOld, symbol)) {
				// 기존 심볼 정보와 한 그룹에 포함 되는지 판별해서
				// 포함되면 기존 데이터 그룹에 추가한다.
				m_clustData.getSymbolData();

				// m_symbolOld is not moved, so distance is always from the head. Range 10, head at
				// 0, symbols at 8 then 16: 8 joins, 16 starts a new group.
				m_clustData.addSymbolData(symbol);
			} else {
				// 신규 그룹을 생성한다.
				m_clustData = new ClustData();
				
				// 심볼 데이터를 추가한다.
				m_clustData.addSymbolData(symbol);
						
				// 생성된 클러스트 데이터를 리스트에 추가한다.
				m_lstClust.add(m_clustData);
						
				m_symbolOld = symbol;
			}
		}		
	}
	
	/**
	 * set range value
	 * @param nRange
	 */
	public void setRangeVal(int nRange) {
		m_Range = nRange;
	}
	
	/**
	 * 두 심볼이 구분 거리 안에 있어 한 그룹인지 판별
	 * @param symbol1
	 * @param symbol2
	 * @return
	 */
	private boolean isGroup(SymbolData symbol1, SymbolData symbol2) {
		boolean bGroup = false;
		int	nX1 = symbol1.nCoordX;
		int	nY1 = symbol1.nCoordY;
		int	nX2 = symbol2.nCoordX;
		int	nY2 = symbol2.nCoordY;
		// The distance is truncated before the inclusive compare. 10.9 becomes 10, which joins
		// with range 10.
		int nDist = (int) ARUtil.getDistance(nX1, nY1, nX2, nY2);
		
		if (m_Range >= nDist)
			bGroup = true;
		
		return bGroup;
	}
	
	/**
	 * remove data
	 */
	public void removeData() {
		// Clears only the current group's followers, then drops every group.
		if(m_clustData != null)
			m_clustData.removeData();
		
		if(m_lstClust != null)
			m_lstClust.clear();
	}
}
