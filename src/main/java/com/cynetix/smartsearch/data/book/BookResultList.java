/*
 * Collects BookResult items for list searches. The backing list is made in the constructor, set to
 * null by RemoveAll and made again on the next AddData, so readers check for null. Removing items
 * also calls Clear on each one, emptying that object for anyone else holding it.
 */
package com.cynetix.smartsearch.data.book;

import com.cynetix.smartsearch.data.DataManager;

import java.util.ArrayList;

public class BookResultList implements DataManager.ResultData{

	public int  m_nTotalCount = 0;
	public ArrayList<BookResult> m_List = null;
	
	public void Clear()
	{
		RemoveAll();
	}

	public BookResultList()
	{
		m_List = new ArrayList<BookResult>();
	}
	
    public int GetCount()
    {
            return m_List == null ? 0 : m_List.size();
    }
    
	public void AddData(BookResult item)
	{
		if( m_List == null )
			m_List = new ArrayList<BookResult>();
		
		m_List.add(item);
	}
 
	public BookResult GetDataFromIndex(int nIdx)
    {
        // Only negative indexes and an empty or null list are rejected here; the upper bound is
        // left to ArrayList.get.
        if(nIdx < 0)                     return null;
        if(m_List == null)       return null;
        if(m_List.size()<=0)   return null;
        return m_List.get(nIdx);
    }
	
	public void RemoveAt(int nPos)
	{
		if (m_List == null) return;
		if (m_List.size() <= nPos) return;
		
		BookResult obj = m_List.get(nPos);
		obj.Clear();
		m_List.remove(nPos);
	}

	public void RemoveAll()
	{
		if (m_List == null || m_List.size() == 0)
			return;
		
		BookResult item = null;
		int nCount = m_List.size();
		for (int i = 0; i < nCount; i++)
		{
			item = m_List.get(i);
			item.Clear();
		}
		m_List.clear();
		// Dropping the list means GetCount reports 0 until AddData creates a new one;
		// m_nTotalCount is reset alongside.
		m_List = null;
		m_nTotalCount = 0;
		
	}
}
