package com.cynetix.arengine.data;

/**
 * AR Data Manager class
 *
 */
public class ARDataMng {
	public int m_nCurPosX = 0;
	public int m_nCurPosY = 0;
	public int m_nAngle = 0;

	// 각각을 cluster단위로 묶어서 관리 한다.
	public SymbolList m_lstSymbol = new SymbolList();
	public Cluster m_cluster = new Cluster();
	
	/**
	 * 단말의 현재 좌표값 저장
	 * @param nX
	 * @param nY
	 */
	public void setCurPos(int nX, int nY) {
		m_nCurPosX = nX;
		m_nCurPosY = nY;
	}
	
	/**
	 * 단말의 현재 방향 저장
	 * @param nAngle 방향
	 */
	public void setCurAngle(int nAngle) {
		m_nAngle = nAngle;
	}
	
	/**
	 * getCurAngle : 현재 방향 반환
	 */
	public int getCurAngle() {
		return m_nAngle;
	}
	/**
	 * 기본 데이터 리스트에 심볼 추가
	 * @param symbol
	 */
	public void addSymbolData(SymbolData symbol) {
		m_lstSymbol.addSymbolData(symbol);
	}
	
	/**
	 * sortSymbolData : sorting
	 */
	public void sortSymbolData() {
		m_lstSymbol.sortSymbol();
	}
	
	/**
	 * 클러스터 리스트로 데이터 추가
	 * @param symbol
	 */
	public void clustSymbolData(SymbolList symbol) {
		// The field is public and may have been set to null from outside, so it is recreated on
		// demand.
		if (m_cluster == null) {
			m_cluster = new Cluster();
		}
		m_cluster.addSymbolData(symbol);
	}
	
	/**
	 * 클러스트 구분 거리값 설정
	 * @param nRange
	 */
	public void setClustRange(int nRange) {
		if (m_cluster == null) {
			m_cluster = new Cluster();
		}
		m_cluster.setRangeVal(nRange);
	}
	
	/**
	 * 심볼 데이터 초기화
	 * @note 주의 - 잘못 호출 하면, 원상 복구가 될수 없다
	 */
	public void clearData() {
		// Both lists are emptied in place and the objects are kept, so other holders of them see
		// the empty lists.
		if (m_lstSymbol != null) {
			m_lstSymbol.removeData();
		}
		if (m_cluster != null) {
			m_cluster.removeData();
		}
	}
	
	/**
	 * A negative index returns null, but an index past the end throws from List.get instead of
	 * returning null.
	 */
	public ClustData selSymbol(int nIdx) {
		ClustData clustData = null;
		
		if (nIdx < 0) {
			return null;
		}
		clustData = m_cluster.m_lstClust.get(nIdx);
		
		return clustData;
	}
}
