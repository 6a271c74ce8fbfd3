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
		assertEquals(0, best.get(0).nRank);
		assertEquals("안드로이드 인사이드", best.get(0).strTitle);
		assertEquals("http://bookthumb.phinf.naver.net/cover/1001.jpg", best.get(0).strImageUrl);
		assertEquals(3, best.get(3).nRank);
		assertEquals("모바일 웹 디자인", best.get(3).strTitle);
	}

	@Test
	public void movieRankingDirectorCodeFilmsAndGenre() {
		List<MovieData> ranking = m_Comm.requestNaverMovieBest("http://movie.naver.com/movie/sdb/rank/rmovie.nhn");
		assertEquals(4, ranking.size());
		assertEquals("THX 1138", ranking.get(0).strTitle);
		assertEquals(3, ranking.get(3).nRank);
		assertEquals("괴물", ranking.get(3).strTitle);

		assertEquals("2002", m_Comm.requestNaverMovieDirectorCode("http://movie.naver.com/movie/search/result.nhn?section=people&query=%BA%C0%C1%D8%C8%A3"));
		assertNull(m_Comm.requestNaverMovieDirectorCode("http://movie.naver.com/movie/search/result.nhn?section=people&query=nobody"));

		List<MovieData> films = m_Comm.requestNaverMovieDirector("http://movie.naver.com/movie/bi/pi/filmo.nhn?code=1001&v=t");
		assertEquals(3, films.size());
		assertEquals("THX 1138", films.get(0).strTitle);
		assertEquals("US", films.get(0).strNation);
		assertEquals("스타워즈 에피소드1", films.get(2).strTitle);

		assertEquals("4", m_Comm.requestNaverMovieGene("http://movie.naver.com/movie/bi/mi/basic.nhn?code=30004"));
		assertNull(m_Comm.requestNaverMovieGene("http://movie.naver.com/movie/bi/mi/basic.nhn?code=1"));
	}
}
