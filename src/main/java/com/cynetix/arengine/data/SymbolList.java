package com.cynetix.arengine.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Symbol List class
 *
 */
public final class SymbolList {
	public ArrayList<SymbolData> m_lstSymbol = null;
	
	public SymbolList() {	
		m_lstSymbol = new ArrayList<SymbolData>();
	}
	
	/**
	 * addSymbolData : 데이터를 추가
	 * @param symbol
	 */
	public void addSymbolData(SymbolData symbol) {
		if (m_lstSymbol == null)
			m_lstSymbol = new ArrayList<SymbolData>();
		m_lstSymbol.add(symbol);
	}//public void addSymbolData(SymbolData symbol)
	
	public void addSymbolDataInsert(SymbolData symbol) {
		
	}
	//===============================================
	//소팅시 사용하기 위한 펑션
	
	/**
	 * sortSymbol : sort symbol data by strSortKey
	 */
	public void sortSymbol() {
		if(m_lstSymbol != null) {
			for (int i=0; i < m_lstSymbol.size(); i++) {
				// Ascending by the numeric value of strSortKey, so "9" comes before "10". A null
				// or non-numeric key throws NumberFormatException.
				Collections.sort(m_lstSymbol, new Comparator<SymbolData>() {
					public int compare(SymbolData symbol1, SymbolData symbol2) {
						return Long.compare(Long.parseLong(symbol1.strSortKey), Long.parseLong(symbol2.strSortKey));
					}
				});
			}
		}
	}//public void sortSymbol()
	
	//===============================================
	
	/**
	 * getDataFromIndex : index에 선택된 데이터 획득
	 * @param nidx
	 * @return
	 */
	public SymbolData getDataFromIndex(int nidx) {
		// An index outside 0..size-1 throws IndexOutOfBoundsException.
		return m_lstSymbol.get(nidx);
	}//public SymbolData getDataFromIndex(int nIdx)
	
	/**
	 * find symbol data by ID
	 * @param nID
	 * @return
	 */
	 
	public SymbolData findData(int nID) {
		
		// Returns the first symbol with a matching nID, or null if there is none.
		for (int nCnt = 0; nCnt < m_lstSymbol.size(); nCnt++) {
			SymbolData symbol = m_lstSymbol.get(nCnt);
			if (nID == symbol.nID) {
				return symbol;
			}
		}
		return null;
	}
	
	/**
	 * removeData : remove all data
	 */
	public void removeData() {
		// Empties the same list object, so references to m_lstSymbol see it empty.
		m_lstSymbol.clear();
	}

	/**
	 * getSymbolNum : 전체 데이터 수 얻기
	 * @return
	 * @note List.Size
	 */
	public int getSymbolNum() {
		return m_lstSymbol.size();
	}//public int getSymbolNum()
}//[END]=====================================================================
