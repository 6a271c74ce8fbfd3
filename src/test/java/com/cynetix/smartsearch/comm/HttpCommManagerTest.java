/*
 * Exercises HttpCommManager's page readers: each request method fetches a URL and turns the reply
 * into BookData or MovieData lists, or a single code string. standIn runs before every test,
 * starting WebStandIn and making a fresh manager on the application context. One test serves its
 * own page from a local HttpServer to check that a book without a cover keeps its place and gets a
 * null image URL.
 */
package com.cynetix.smartsearch.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cynetix.smartsearch.data.book.BookData;
import com.cynetix.smartsearch.data.movie.MovieData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpCommManagerTest {
	/**
	 * Recreated before each test by standIn, so no manager state carries over between tests.
	 */
	private HttpCommManager m_Comm;

	@Before
	public void standIn() throws Exception {
		WebStandIn.start();
		m_Comm = new HttpCommManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void bookBestListHasRanksTitlesAndImages() {
		List<BookData> best = m_Comm.requestNaverBookBest("http://book.naver.com/bestsell/bestseller_list.nhn");
		assertEquals(4, best.size());
		// Ranks start at 0, so the fourth entry carries rank 3.
		assertEquals(0, best.get(0).nRank);
		assertEquals("안드로이드 인사이드", best.get(0).strTitle);
		assertEquals("http://bookthumb.phinf.naver.net/cover/1001.jpg", best.get(0).strImageUrl);
		assertEquals(3, best.get(3).nRank);
		assertEquals("모바일 웹 디자인", best.get(3).strTitle);
	}

	@Test
	public void bookBestListKeepsRanksWithoutCover() throws Exception {
		// A list whose first and third books have no cover, served from this machine.
		String page = "<div class=\"acount_term\">주간</div>\n"
				+ "<div class=\"thumb size3\"></div>\n<dt><a id=\"book_title_0\">첫째</a></dt>\n"
				+ "<div class=\"thumb size3\"><img src=\"http://bookthumb.phinf.naver.net/cover/2.jpg\"></div>\n<dt><a id=\"book_title_1\">둘째</a></dt>\n"
				+ "<div class=\"thumb size3\"></div>\n<dt><a id=\"book_title_2\">셋째</a></dt>\n<div class=\"paginate\"></div>\n";
		// Port 0 lets the system pick a free port; the real one is read back from getAddress when
		// the URL is built.
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same page, encoded as UTF-8, with the Content-Length set to the
		// exact byte count that is then written.
		server.createContext("/", x -> {
			byte[] body = page.getBytes("UTF-8");
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		// Requests to the loopback host must bypass any configured HTTP proxy to reach this
		// server; the finally block resets the property.
		System.setProperty("http.nonProxyHosts", "127.0.0.1");
		try {
			List<BookData> best = m_Comm.requestNaverBookBest("http://127.0.0.1:" + server.getAddress().getPort() + "/");
			// All three titles are expected in page order, with a null image URL where the thumb
			// div is empty, so a missing cover must not shift the ranks or covers of later books.
			assertEquals(3, best.size());
			assertEquals("첫째", best.get(0).strTitle);
			assertNull(best.get(0).strImageUrl);
			assertEquals("http://bookthumb.phinf.naver.net/cover/2.jpg", best.get(1).strImageUrl);
			assertEquals("둘째", best.get(1).strTitle);
			assertEquals(2, best.get(2).nRank);
			assertEquals("셋째", best.get(2).strTitle);
			assertNull(best.get(2).strImageUrl);
		} finally {
			System.setProperty("http.nonProxyHosts", "");
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void movieRankingDirectorCodeFilmsAndGenre() {
		List<MovieData> ranking = m_Comm.requestNaverMovieBest("http://movie.naver.com/movie/sdb/rank/rmovie.nhn");
		assertEquals(4, ranking.size());
		assertEquals("THX 1138", ranking.get(0).strTitle);
		assertEquals(3, ranking.get(3).nRank);
		assertEquals("괴물", ranking.get(3).strTitle);

		// A people search that matches returns the code as a string; a query with no match returns
		// null.
		assertEquals("2002", m_Comm.requestNaverMovieDirectorCode("http://movie.naver.com/movie/search/result.nhn?section=people&query=%BA%C0%C1%D8%C8%A3"));
		assertNull(m_Comm.requestNaverMovieDirectorCode("http://movie.naver.com/movie/search/result.nhn?section=people&query=nobody"));

		List<MovieData> films = m_Comm.requestNaverMovieDirector("http://movie.naver.com/movie/bi/pi/filmo.nhn?code=1001&v=t");
		assertEquals(3, films.size());
		assertEquals("THX 1138", films.get(0).strTitle);
		assertEquals("US", films.get(0).strNation);
		assertEquals("스타워즈 에피소드1", films.get(2).strTitle);

		// The genre comes back as a code string, and a film page without one gives null.
		assertEquals("4", m_Comm.requestNaverMovieGene("http://movie.naver.com/movie/bi/mi/basic.nhn?code=30004"));
		assertNull(m_Comm.requestNaverMovieGene("http://movie.naver.com/movie/bi/mi/basic.nhn?code=1"));
	}
}
