package com.cynetix.arengine.data;

import java.util.ArrayList;
import java.util.List;

/**
 * ClustData class 
 *
 */
public final class ClustData {
	public SymbolData m_Symbol = null;
	public List<SymbolData> m_lstSymbol = null; 

	/**
	 * add symbol data
	 * @param symbol
	 */
	public void addSymbolData(SymbolData symbol) {
		// The first symbol becomes the group head; later symbols go to m_lstSymbol, so the list
		// never holds the head.
		if (m_Symbol == null) {
			m_Symbol = symbol;
		} else {
			if (m_lstSymbol == null) {
				m_lstSymbol = new ArrayList<SymbolData>();

			}
			m_lstSymbol.add(symbol);
		}
	}
	
	/**
	 * remove data for each symbol
	 */
	public void removeData() {
		// Only the symbols after the head are removed; m_Symbol stays.
		if(m_lstSymbol != null)
			m_lstSymbol.clear();
	}
	
	/**
	 * get list of data
 	 * @return
	 * @note sub list count
	 */
	public int getDataCnt() {
		// Counts only symbols after the head; the list exists only once a second symbol was added.
		return (m_lstSymbol != null) ? m_lstSymbol.size() : 0;
	}
	
	/**
	 * @title getSymbolData
	 * @return
	 * @note [ MainDatail ]
	 */
	public SymbolData getSymbolData() {
		return m_Symbol;
	}
}
