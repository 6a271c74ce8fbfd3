/*
 * Runs book searches against a remote search service and fills caller-supplied result objects from
 * the XML reply. SendQuery chooses where results go by category: name and ISBN lookups write
 * straight into the given BookResult, while author searches collect items into the given
 * BookResultList. BookRequest then builds the URL with SetUrl, posts it through HttpCommManager
 * and hands the reply text to XMLParser with a BookResponseXMLHandler. That handler's SAX
 * callbacks write into the m_ResultBookInfo and m_ResultBookInfoList fields, so SendQuery has to
 * assign them before BookRequest parses.
 */
package com.cynetix.smartsearch.data.book;

import android.content.Context;
import android.util.Log;

import com.cynetix.smartsearch.comm.HttpCommManager;
import com.cynetix.smartsearch.common.Utils;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.QueryResult;
import com.cynetix.smartsearch.data.ServerDefine;
import com.cynetix.smartsearch.data.XMLParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BookDataManager implements DataManager.DataManagerIF{
	private Context		    m_Context 	     = null;
	private HttpCommManager 	m_CommManager    = null;
	/**
	 * Target for name and ISBN results; in author mode the handler replaces it with a fresh
	 * BookResult at each item.
	 */
	private BookResult		    m_ResultBookInfo = null;
	/**
	 * Target list for author searches; the handler adds to it only in author mode.
	 */
	private BookResultList     m_ResultBookInfoList = null;
	
	private DefaultHandler m_BookResponseHandler = null;
	
	public BookDataManager(Context context) {
		m_Context     = context;
		m_CommManager = new HttpCommManager(m_Context);
	}

	/**
	 * SAX handler that keeps one flag per element to track where the parser is, and routes text
	 * found inside an item to the matching setter of m_ResultBookInfo.
	 */
	public class BookResponseXMLHandler extends DefaultHandler {
		
		private boolean in_item = false;
		private boolean in_title = false;
		private boolean in_link = false;
		private boolean in_image= false;
		private boolean in_author = false;
		private boolean in_price = false;
		private boolean in_discount = false;
		private boolean in_publisher = false;
		private boolean in_pubdate = false;
		private boolean in_isbn = false;
		private boolean in_description = false;
		
		/**
		 * Holds the request category; only its equality with NAVER_BOOK_AUTHOR changes behaviour,
		 * by giving each item its own BookResult.
		 */
		private int m_nMode  = 1; //1:단일데이타 목록,2 리스트
	
		public BookResponseXMLHandler(int mode)
		{
			m_nMode = mode;
		}
		
		public void startDocument() throws SAXException {
		}

		/**
		 * Clears every flag at document end, so no element state carries into another parse with
		 * this handler.
		 */
		public void endDocument() throws SAXException {
			in_item = false;
			in_title = false;
			in_link = false;
			in_image= false;
			in_author = false;
			in_price = false;
			in_discount = false;
			in_publisher = false;
			in_pubdate = false;
			in_isbn = false;
			in_description = false;
		}

		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
		
			if (localName.equals("item")) {
				in_item = true;
				// In author mode each item gets a new BookResult; in other modes every item writes
				// into the one object SendQuery supplied.
				if(m_nMode == DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR)
				{
					m_ResultBookInfo = new BookResult();
				}
			} else if (localName.equals("title")) {
				in_title = true;
			} else if (localName.equals("link")) {
				in_link = true;
			} else if (localName.equals("image")) {
				in_image = true;
			} else if (localName.equals("author")) {
				in_author = true;
			}else if (localName.equals("price")) {
				in_price = true;
			}else if (localName.equals("discount")) {
				in_discount = true;
			}else if (localName.equals("publisher")) {
				in_publisher = true;
			}else if (localName.equals("pubdate")) {
				in_pubdate = true;
			}else if (localName.equals("isbn")) {
				in_isbn = true;
			}else if (localName.equals("description")) {
				in_description = true;
			}
		
		}

		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {
		
			if (localName.equals("item")) {
				in_item = false;
				// The finished item is appended to the list, which SendQuery must have set for
				// author queries.
				if(m_nMode == DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR)
					m_ResultBookInfoList.AddData(m_ResultBookInfo);
			} else if (localName.equals("title")) {
				in_title = false;
			} else if (localName.equals("link")) {
				in_link = false;
			} else if (localName.equals("image")) {
				in_image = false;
			} else if (localName.equals("author")) {
				in_author = false;
			}else if (localName.equals("price")) {
				in_price = false;
			}else if (localName.equals("discount")) {
				in_discount = false;
			}else if (localName.equals("publisher")) {
				in_publisher = false;
			}else if (localName.equals("pubdate")) {
				in_pubdate = false;
			}else if (localName.equals("isbn")) {
				in_isbn = false;
			}else if (localName.equals("description")) {
				in_description = false;
			}
		
		}
		
		public void characters(char[] ch, int start, int length)
		{
			// SAX may deliver one element's text in several chunks; SetTile, SetUrl and
			// SetDescription append each chunk, while the other setters keep only the last one.
			String strData = new String(ch, start, length);
			
			// Text outside an item is ignored, and inside one only the first set flag in this
			// order receives it.
			if(in_item)
			{				
				if(in_title)
				{
					
					// Title text is passed through Utils.convertHtmlTags before it is appended.
					m_ResultBookInfo.SetTile(Utils.convertHtmlTags(strData));
				
				}		
				else if(in_link)
				{
					m_ResultBookInfo.SetUrl(strData);
				}
				else if(in_image)
				{
					m_ResultBookInfo.SetImageUrl(strData);					
				}
				else if(in_author)
				{
					m_ResultBookInfo.SetAuthor(strData);		
			
				}
				else if(in_price)
				{
				m_ResultBookInfo.SetPrice(strData);
					
				}
				else if(in_discount)
				{
					m_ResultBookInfo.SetDiscount(strData);
				}
				else if(in_publisher)
				{
					m_ResultBookInfo.SetPublisher(strData);
				}
				else if(in_pubdate)
				{
					m_ResultBookInfo.SetPubdate(strData);
				}
				else if(in_isbn)
				{
					m_ResultBookInfo.SetISBN(strData);
				}
				else if(in_description)
				{
					m_ResultBookInfo.SetDescription(strData);
				}
			}
		}	
	}
	
	/**
	 * Builds the request URL from the category and the search text; for example an author search
	 * for "a b" with nCount 10 gives the action
	 * "query=a+b&start=1&display=10&target=book&d_auth=a+b".
	 */
	private String SetUrl(BookParam param)
	{
		String strAction = null;
		String strUrl = null;
		String converString = null;
		
		// URLEncoder turns spaces into '+' and escapes other unsafe characters; on failure this
		// returns null instead of a URL.
		try {
			converString = URLEncoder.encode(param.strTitle, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		// Name and ISBN lookups ask for one hit, with ISBN also passing the text as d_isbn; author
		// searches ask for nCount hits and pass the text as d_auth.
		switch(param.nCategory)
		{
			case DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME:
				strAction = String.format("query=%s&start=1&display=1&target=book", converString);
				break;
			case DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR:
				strAction = String.format("query=%s&start=1&display=%d&target=book&d_auth=%s",converString,param.nCount,converString);
				break;
			case DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_ISBN:
				strAction = String.format("query=%s&start=1&display=1&target=book&d_isbn=%s",converString,converString);
				break;
			default:
				break;
		} 
	
		
		// The base server URL and key come first, then the category-specific action string.
		strUrl = String.format("%s?key=%s&%s", ServerDefine.NaverServerUrl, "YOUR_NAVER_OPENAPI_KEY",strAction );
		
		return strUrl;
	}
	
	/**
	 * Returns -1 when the post throws or yields null, otherwise 0 after parsing, whatever the
	 * reply contained.
	 */
	public int BookRequest(BookParam param)
	{
		String strUrl = null;
		String strResult = null;
		
		strUrl = SetUrl(param);
		
		try {
			strResult = m_CommManager.sendJSONToServerPOST(strUrl);
			if (strResult == null)
			{
				return -1;
			}
		} catch (Exception e) {
			// After Release the comm manager is null, so the resulting exception lands here and
			// the request returns -1.
			Log.e("flybbird", e.toString());
			return -1;
		}

		// A new handler per request starts with all element flags cleared.
		m_BookResponseHandler = new BookResponseXMLHandler(param.nCategory);
		
		XMLParser.OpenSearchServerResponseParser(m_BookResponseHandler, strResult);
		
		System.gc();
		
		return 0;
	}
	
	@Override
	public void Init() {
		
	}

	@Override
	public void Release() {
		m_Context = null;
		m_CommManager = null;
	}

	@Override
	public QueryResult SendQuery(DataManager.Parameters param, DataManager.ResultData result) {
		// The cast needs a BookParam, and the result must match the category (BookResult for name
		// or ISBN, BookResultList for author) or a ClassCastException follows; other categories
		// leave both fields as they were.
		BookParam Param = (BookParam) param;
		
		switch(Param.nCategory)
		{
		case DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_NAME:
		case DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_ISBN:
			m_ResultBookInfo = (BookResult)result;
			break;
		case DataManager.DATA_MANAGER_TYPE.NAVER_BOOK_AUTHOR:
			m_ResultBookInfoList = (BookResultList)result;
			break;
		}
		
		int nResult = BookRequest(Param);
		// Wraps the 0 or -1 status from BookRequest.
		QueryResult event = new QueryResult(nResult);
		
		return event;
	}
	
	
}
