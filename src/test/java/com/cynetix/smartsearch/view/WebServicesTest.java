/*
 * Exercises the web-backed screens and DataManager queries, with WebStandIn.start run before each
 * test. WeatherInfoView is checked for the fields it fills, for its icon reaching the bitmap
 * cache, and for one progress dialog replacing another; an unreachable proxy port drives it into
 * the retry popup instead. The helper query runs one DataManager query the way screens do and
 * waits on the main looper until its listener reports Sucess or Error.
 */
package com.cynetix.smartsearch.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.data.DataManager;
import com.cynetix.smartsearch.data.book.BookParam;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.data.movie.MovieParam;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.data.weather.WeatherParam;
import com.cynetix.smartsearch.data.weather.WeatherResult;
import com.cynetix.smartsearch.view.weather.WeatherInfoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class WebServicesTest {
	@Before
	public void standIn() throws Exception {
		WebStandIn.start();
	}


	@Test
	public void weatherShowsSeoul() {
		WeatherInfoView w = Robolectric.buildActivity(WeatherInfoView.class).setup().get();
		// The temperature text is filled only after the fetch completes, so it is the signal to
		// start checking.
		Wait.until(() -> Wait.text(w, R.id.Text_Temp).length() > 0);
		assertEquals("맑음", Wait.text(w, R.id.Text_Condition));
		assertEquals("3", Wait.text(w, R.id.Text_Temp));
		assertEquals("바람: 북서풍, 4 km/h", Wait.text(w, R.id.Text_Wind));
		assertEquals("습도: 45%", Wait.text(w, R.id.Text_Humidity));
		CommonImageView icon = w.findViewById(R.id.Image_Weather);
		assertEquals("http://www.google.com/ig/images/weather/sunny.gif", icon.getImageURL());
		// The icon is fetched separately by its URL; its presence in the cache shows that download
		// finished.
		Wait.until(() -> com.cynetix.smartsearch.common.CasheManager.BitmapCashe.getBitmapFromCache(icon.getImageURL()) != null);

		// A second progress replaces the first on screen.
		w.ShowProgress("1");
		android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		w.ShowProgress("2");
		// Showing a second progress dismisses the first dialog.
		assertFalse(first.isShowing());
		w.StopProgress();
		// StopProgress closes the dialog shown last.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void deadServerShowsRetryThatClosesTheScreen() {
		String port = System.getProperty("http.proxyPort");
		// Pointing http.proxyPort at port 1 makes proxied requests fail to connect, which sends
		// the screen down its network-error path.
		System.setProperty("http.proxyPort", "1");
		try {
			WeatherInfoView w = Robolectric.buildActivity(WeatherInfoView.class).setup().get();
			Wait.until(() -> Wait.popupText() != null);
			assertEquals(w.getString(R.string.network_error_retry), Wait.popupText());
			// Pressing the popup's first button closes the screen rather than retrying.
			Wait.pressPopupButton();
			assertTrue(w.isFinishing());
		} finally {
			// System.setProperty throws on a null value, so http.proxyPort must already be set
			// when this test starts.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** Runs one query through DataManager as the screens do and returns the listener's verdict. */
	private static Boolean query(int mode, DataManager.Parameters params, DataManager.ResultData result) {
		// A one-slot array lets the anonymous listener store the verdict; null means no answer
		// yet.
		Boolean[] ok = { null };
		DataManager dm = new DataManager(mode);
		dm.setReseultListener(new DataManager.ReseultListener() {
			public void Sucess(int n) { ok[0] = true; }
			public void Error(int n) { ok[0] = false; }
			public void ExtraAction(int n) { }
		});
		// The listener is called later, so Wait.until idles the main looper until one of its
		// methods has filled the slot.
		dm.SendQuerey(RuntimeEnvironment.getApplication(), params, "", result, false);
		Wait.until(() -> ok[0] != null);
		return ok[0];
	}

	@Test
	public void searchesAnswerFromTheCatalog() {
		// Each row holds a title, the expected author and an ISBN suffix; title and ISBN are
		// matched by prefix and suffix, the author exactly.
		String[][] books = { { "자바의 정석", "남궁성", "9788956741239" }, { "모바일 웹", "이정민", "9788970668154" } };
		for (String[] b : books) {
			BookParam p = new BookParam();
			p.nCategory = 1;
			p.strTitle = b[0];
			BookResult r = new BookResult();
			assertTrue(query(1, p, r));
			assertTrue(r.GetTitle().startsWith(b[0]));
			assertEquals(b[1], r.GetAuthor());
			assertTrue(r.GetISBN().endsWith(b[2]));
		}
		// Each row holds a title, the expected director, director code and genre code, all
		// compared exactly.
		String[][] movies = { { "괴물", "봉준호", "2002", "4" }, { "스타워즈 에피소드3", "조지 루카스", "1001", "18" } };
		for (String[] m : movies) {
			MovieParam p = new MovieParam();
			p.nCategory = 4;
			p.strTitle = m[0];
			MovieResult r = new MovieResult();
			assertTrue(query(4, p, r));
			assertEquals(m[0], r.GetMovieTitle());
			assertEquals(m[1], r.GetDirector());
			assertEquals(m[2], r.GetDirectorCode());
			assertEquals(m[3], r.GetGene());
		}
		// Mode and category 5, with strNation set alongside the title, must still resolve the
		// director.
		MovieParam byNation = new MovieParam();
		byNation.nCategory = 5;
		byNation.strTitle = "THX 1138";
		byNation.strNation = "US";
		MovieResult r = new MovieResult();
		assertTrue(query(5, byNation, r));
		assertEquals("조지 루카스", r.GetDirector());

		WeatherParam city = new WeatherParam();
		city.nCategory = 7;
		city.strTitle = "Atlantis";
		WeatherResult w = new WeatherResult();
		// An unknown city makes the query report Error and leaves the condition null.
		assertFalse(query(7, city, w));
		assertNull(w.GetCondition());
	}
}
