/*
 * Fills the MovieResult handed to SendQuery in three steps: a request to the open-API search, a
 * SAX pass over its XML reply, then two page requests through HttpCommManager for the director's
 * code and the film's genre. The result object is kept in m_ResultMovieInfo from SendQuery until
 * the handler's callbacks finish, so a second SendQuery on the same manager replaces the object
 * the handler writes to.
 */
package com.cynetix.smartsearch.data.movie;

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
import org.xml.sax.helpers.DefaultHandler;

/**
 * Looks a film up by title (category 4) or by title and nation (category 5) in the open-API movie
 * search, parses the XML reply into the caller's MovieResult, then completes it with the
 * director's code and the film's genre read from the movie pages.
 */
public class MovieDataManager implements DataManager.DataManagerIF {
	private Context m_Context = null;
	private HttpCommManager m_CommManager = null;
	/**
	 * Set by SendQuery before MovieRequest runs; MovieRequest and the handler write into it
	 * without a null check.
	 */
	private MovieResult m_ResultMovieInfo = null;

	public MovieDataManager(Context context) {
		m_Context = context;
		m_CommManager = new HttpCommManager(m_Context);
	}

	/**
	 * Copies the text of the first item's elements into m_ResultMovieInfo; text outside an item is
	 * ignored.
	 */
	public class MovieResponseXMLHandler extends DefaultHandler {
		/**
		 * True only between an item's start and end tags, so channel-level title and link elements
		 * are not copied.
		 */
		private boolean in_item = false;
		private String m_strElement = null;

		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
			if (localName.equals("item"))
				in_item = true;
			m_strElement = localName;
		}

		public void endElement(String namespaceURI, String localName, String qName) {
			if (localName.equals("item"))
				in_item = false;
			// Cleared on every end tag, so whitespace between elements, which SAX also reports
			// through characters, is dropped.
			m_strElement = null;
		}

		public void characters(char[] ch, int start, int length) {
			if (!in_item || m_strElement == null)
				return;
			String strData = new String(ch, start, length);
			// Title text goes through convertHtmlTags to drop markup and entities; the director is
			// stored with a null code, which MovieRequest fills in afterwards.
			if (m_strElement.equals("title"))
				m_ResultMovieInfo.SetMovieTile(Utils.convertHtmlTags(strData));
			else if (m_strElement.equals("link"))
				m_ResultMovieInfo.SetUrl(strData);
			else if (m_strElement.equals("image"))
				m_ResultMovieInfo.SetMovieImageUrl(strData);
			else if (m_strElement.equals("pubDate"))
				m_ResultMovieInfo.SetMakingDate(strData);
			else if (m_strElement.equals("director"))
				m_ResultMovieInfo.SetDirector(strData, null);
			else if (m_strElement.equals("actor"))
				m_ResultMovieInfo.SetActor(strData);
			else if (m_strElement.equals("userRating"))
				m_ResultMovieInfo.SetRating(strData);
		}
	}

	/**
	 * Returns the open-API request URL, or null if the text cannot be encoded.
	 */
	private String SetUrl(MovieParam param) {
		try {
			String strAction = String.format("query=%s&start=1&display=1&target=movie", URLEncoder.encode(param.strTitle, "UTF-8"));
			// The nation is added only for the director category and only when one is given.
			if (param.nCategory == DataManager.DATA_MANAGER_TYPE.NAVER_MOVIE_DIRECTOR && param.strNation != null)
				strAction += "&country=" + URLEncoder.encode(param.strNation, "UTF-8");
			return String.format("%s?key=%s&%s", ServerDefine.NaverServerUrl, ServerDefine.NaverServerKey, strAction);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * Returns -1 when the search cannot be read, and 0 otherwise.
	 */
	public int MovieRequest(MovieParam param) {
		String strResult;
		try {
			// A null reply and any exception both give -1 before anything is parsed.
			strResult = m_CommManager.sendJSONToServerPOST(SetUrl(param));
			if (strResult == null)
				return -1;
		} catch (Exception e) {
			Log.e("MovieDataManager", e.toString());
			return -1;
		}
		// Parse errors are logged inside the parser, so a reply that breaks part way still leaves
		// the fields filled so far, and the request returns 0.
		XMLParser.OpenSearchServerResponseParser(new MovieResponseXMLHandler(), strResult);

		String strDirector = m_ResultMovieInfo.GetDirector();
		if (strDirector != null) {
			try {
				// The people search is encoded in EUC-KR, unlike the UTF-8 open-API query; if
				// encoding fails, the director keeps the null code from parsing.
				String strUrl = "http://movie.naver.com/movie/search/result.nhn?section=people&query=" + URLEncoder.encode(strDirector, "EUC-KR");
				m_ResultMovieInfo.SetDirector(strDirector, m_CommManager.requestNaverMovieDirectorCode(strUrl));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// The genre is read from the film's page at the link the reply gave; without a link the
		// genre stays as it was.
		if (m_ResultMovieInfo.GetUrl() != null)
			m_ResultMovieInfo.SetGene(m_CommManager.requestNaverMovieGene(m_ResultMovieInfo.GetUrl()));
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
		// The casts need this manager to be paired with MovieParam and MovieResult; other types
		// throw ClassCastException.
		m_ResultMovieInfo = (MovieResult) result;
		return new QueryResult(MovieRequest((MovieParam) param));
	}
}
