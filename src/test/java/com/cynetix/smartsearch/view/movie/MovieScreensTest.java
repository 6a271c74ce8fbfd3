/*
 * Exercises the movie screens under Robolectric. It covers the detail screen with its videos,
 * links and my-list save, the director's-films list and its simple detail, and the item popup. It
 * also checks that closing the films list while its load runs stops further lookups. Screens are
 * built from intents, waited on through Wait until text or a popup appears, and then checked by
 * their text, clicked URLs, started intents and saved DBAdapter rows. The load-cancel test reaches
 * private fields by reflection to time the close against the background task.
 */
package com.cynetix.smartsearch.view.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.DialogItemInfo;
import com.cynetix.smartsearch.view.ViewMap;
import com.cynetix.smartsearch.view.ViewMapTest;
import com.cynetix.smartsearch.view.ViewWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stub.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class MovieScreensTest {
	@Before
	public void standIn() throws Exception {
		// Runs before every test, ahead of any screen being built.
		WebStandIn.start();
	}


	/**
	 * Opens MovieInfoView with LOAD true and MYSHOW always true, and no MODE extra. It returns
	 * once the director text is filled or a popup shows, so callers check which one they expect.
	 */
	static MovieInfoView open(String title) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MovieInfoView.class).putExtra("LOAD", true).putExtra("TITLE", title)
				.putExtra("MYSHOW", true);
		MovieInfoView v = Robolectric.buildActivity(MovieInfoView.class, i).setup().get();
		Wait.until(() -> Wait.text(v, R.id.Text_Director).length() > 0 || Wait.popupText() != null);
		return v;
	}


	@Test
	public void filmDetailWithVideosLinksAndSave() {
		MovieInfoView v = open("스타워즈 에피소드3");
		assertEquals("스타워즈 에피소드3", Wait.text(v, R.id.Text_Main_Title));
		assertEquals("2005", Wait.text(v, R.id.Text_Date));
		assertEquals("조지 루카스", Wait.text(v, R.id.Text_Director));
		assertEquals("이완 맥그리거, 나탈리 포트만", Wait.text(v, R.id.Text_Actor));
		assertEquals("8.6", Wait.text(v, R.id.Text_Rate));
		assertEquals("http://movie.phinf.naver.net/30001.jpg", ((CommonImageView) v.findViewById(R.id.Image_Movie)).getImageURL());

		// Video titles fill after the main detail, so a second wait on the third title is needed
		// before reading any video slot.
		Wait.until(() -> Wait.text(v, R.id.Text_Video3).length() > 0);
		assertEquals("Star Wars Episode III Trailer", Wait.text(v, R.id.Text_Video1));
		WebView slot = v.findViewById(R.id.Image_Video1);
		assertEquals(View.VISIBLE, slot.getVisibility());
		// The first slot is a WebView loaded with its video's watch URL, while the third video's
		// title opens its URL when clicked.
		assertEquals("http://www.youtube.com/watch?v=sw3trailer", shadowOf(slot).getLastLoadedUrl());
		assertEquals("http://www.youtube.com/watch?v=sw3making", Wait.clickForUrl(v, v.findViewById(R.id.Text_Video3)));

		assertEquals("http://movie.naver.com/movie/bi/mi/basic.nhn?code=30001", Wait.clickForUrl(v, v.findViewById(R.id.Btn_Review)));
		assertTrue(Wait.clickForUrl(v, v.findViewById(R.id.Btn_Naver)).startsWith("http://search.naver.com/search.naver?where=nexearch&query=%EC%8A%A4"));
		assertTrue(Wait.clickForUrl(v, v.findViewById(R.id.Btn_Daum)).startsWith("http://search.daum.net/search?w=tot&t__nil_searchbox=btn&q=%EC%8A%A4"));

		v.findViewById(R.id.Btn_MyList).performClick();
		assertEquals(v.getString(R.string.saved), Wait.popupText());
		DBAdapter db = new DBAdapter(v).open();
		// Type 3 selects movie rows: data5 holds the director, data6 the director code (1001, the
		// same code sent as CODE below) and data2 the genre.
		Cursor saved = db.readMylistData(3);
		assertEquals(1, saved.getCount());
		assertEquals("조지 루카스", saved.getString(saved.getColumnIndex("data5")));
		assertEquals("1001", saved.getString(saved.getColumnIndex("data6")));
		assertEquals("18", saved.getString(saved.getColumnIndex("data2")));
		saved.close();
		db.close();

		v.findViewById(R.id.Btn_Theater).performClick();
		ViewMap theatres = ViewMapTest.openMap(v);
		assertEquals(List.of("Cinema 30th Street"), ViewMapTest.titles(theatres));
	}

	@Test
	public void directorsFilmsAreLookedUpByTitleAndNation() {
		MovieInfoView v = open("스타워즈 에피소드1");
		v.findViewById(R.id.Btn_Director).performClick();
		// peek, not get, leaves the intent queued, so Wait.next can still open it two lines down.
		Intent sent = shadowOf(v).peekNextStartedActivity();
		// Mode 5 with CODE set to the director code asks for that director's films.
		assertEquals(5, sent.getIntExtra("MODE", 0));
		assertEquals("1001", sent.getStringExtra("CODE"));
		MovieSearchView films = Wait.next(v);
		assertEquals("Show Director's Movie - 조지 루카스", Wait.text(films, R.id.Text_Main_Title));
		// m_MovieList is read directly; the list fills one film at a time, so the test waits for
		// all three before populating rows.
		Wait.until(() -> films.m_MovieList.size() == 3);
		ListView lv = films.findViewById(R.id.List_Item);
		shadowOf(lv).populateItems();
		assertEquals("THX 1138", ((TextView) lv.getChildAt(0).findViewById(R.id.Text_Title)).getText().toString());
		assertEquals("로버트 듀발", ((TextView) lv.getChildAt(0).findViewById(R.id.Text_Actor)).getText().toString());
		// Row 2 is the third film, the one this detail was opened from, shown in the simple view.
		lv.getChildAt(2).findViewById(R.id.Btn_Detail).performClick();
		MovieInfoViewSimple simple = Wait.next(films);
		assertEquals("스타워즈 에피소드1", Wait.text(simple, R.id.Text_Main_Title));
		assertEquals("리암 니슨, 이완 맥그리거", Wait.text(simple, R.id.Text_Actor));
		assertEquals("http://movie.naver.com/movie/bi/mi/basic.nhn?code=30002", Wait.clickForUrl(simple, simple.findViewById(R.id.Btn_Review)));
		assertTrue(Wait.clickForUrl(simple, simple.findViewById(R.id.Btn_Naver)).startsWith("http://search.naver.com/"));
		MovieResult untitled = new MovieResult();
		untitled.SetUrl("http://movie.naver.com/movie/bi/mi/basic.nhn?code=30002");
		// A bare intent with only a URL-bearing parcel still gives the simple view a working
		// review link.
		simple = Robolectric.buildActivity(MovieInfoViewSimple.class, new Intent().putExtra("CLASS", untitled)).setup().get();
		assertEquals("http://movie.naver.com/movie/bi/mi/basic.nhn?code=30002", Wait.clickForUrl(simple, simple.findViewById(R.id.Btn_Review)));

		MovieInfoView other = open("괴물");
		assertEquals("봉준호", Wait.text(other, R.id.Text_Director));
		other.findViewById(R.id.Btn_Director).performClick();
		MovieSearchView hisFilms = Wait.next(other);
		// A second director yields a list of exactly one film.
		Wait.until(() -> hisFilms.m_MovieList.size() == 1);

		// Mode 0 with a genre KEY of 18 titles the list by genre name, and the title appears
		// without waiting for the load.
		Intent genre = new Intent(RuntimeEnvironment.getApplication(), MovieSearchView.class).putExtra("MODE", 0).putExtra("KEY", "18");
		assertEquals("Show Same Genre - SF", Wait.text(Robolectric.buildActivity(MovieSearchView.class, genre).setup().get(), R.id.Text_Main_Title));
		// Without extras the list screen finishes during setup.
		assertTrue(Robolectric.buildActivity(MovieSearchView.class).setup().get().isFinishing());
	}

	@Test
	public void leavingDirectorsFilmsMidLoadDropsTheRest() throws Exception {
		MovieInfoView v = open("스타워즈 에피소드1");
		v.findViewById(R.id.Btn_Director).performClick();
		org.robolectric.android.controller.ActivityController<MovieSearchView> films = Robolectric.buildActivity(MovieSearchView.class,
				shadowOf(v).getNextStartedActivity()).create();
		android.os.AsyncTask<?, ?, ?> load = org.robolectric.util.ReflectionHelpers.getField(films.get(), "m_MovieLoadTask");
		// Closed once its load has begun, and before the main looper runs again to hand it any film.
		java.util.concurrent.atomic.AtomicBoolean begun = org.robolectric.util.ReflectionHelpers.getField(load, "mTaskInvoked");
		// Spins until the background work has actually started; destroying earlier could stop the
		// task before it looks anything up.
		while (!begun.get())
			Thread.sleep(1);
		films.destroy();
		Wait.until(() -> load.getStatus() == android.os.AsyncTask.Status.FINISHED);
		// The load stopped at the first film; no later one was looked up for the closed screen.
		com.cynetix.smartsearch.data.movie.MovieData last = org.robolectric.util.ReflectionHelpers.getField(films.get(), "m_MovieData");
		// null covers a destroy that landed before the first film was read; any other value must
		// be that first film.
		assertTrue(last == null || last.strTitle.equals("THX 1138"));
	}

	@Test
	public void unknownFilmShowsRetry() {
		MovieInfoView v = open("없는 영화");
		// An unknown title shows the retry popup, and pressing its button finishes the detail
		// screen.
		assertEquals(v.getString(R.string.network_error_retry), Wait.popupText());
		Wait.pressPopupButton();
		assertTrue(v.isFinishing());
	}

	@Test
	public void itemPopupShowsFilmAndOpensDetail() {
		// VIEW_MODE 3 shows a film; the popup fills its director and actors asynchronously.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogItemInfo.class).putExtra("VIEW_MODE", 3).putExtra("TITLE", "괴물");
		DialogItemInfo popup = Robolectric.buildActivity(DialogItemInfo.class, i).setup().get();
		Wait.until(() -> Wait.text(popup, R.id.Text_Content1).length() > 0);
		assertEquals("괴물", Wait.text(popup, R.id.Text_Name));
		assertEquals("봉준호", Wait.text(popup, R.id.Text_Content1));
		assertEquals("송강호, 박해일", Wait.text(popup, R.id.Text_Content2));
		assertEquals("http://movie.phinf.naver.net/30004.jpg", ((CommonImageView) popup.findViewById(R.id.Image_Item)).getImageURL());
		popup.findViewById(R.id.Image_Item).performClick();
		Intent detail = shadowOf(popup).getNextStartedActivity();
		assertEquals(MovieInfoView.class.getName(), detail.getComponent().getClassName());
		// The parcel carries the director code, and building the detail from it shows the year
		// without a LOAD extra.
		assertEquals("2002", ((MovieResult) detail.getParcelableExtra("CLASS")).GetDirectorCode());
		assertTrue(popup.isFinishing());
		MovieInfoView fromParcel = Robolectric.buildActivity(MovieInfoView.class, detail).setup().get();
		assertEquals("2006", Wait.text(fromParcel, R.id.Text_Date));
	}
}
