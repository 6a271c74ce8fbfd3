/*
 * Covers the saved-items lists: ViewMyList2, reached from the menu, and the tabbed ViewMyList with
 * its All, Street, Book, Album and Movie tabs. A place is saved the way a user saves it, through
 * its detail screen's my-list button, while book and movie rows are written directly through
 * DBAdapter with a fixed save time. The tests check each row's title, content fields and formatted
 * date, how many rows each tab holds, and the intents the detail buttons start for each kind.
 */
package com.cynetix.smartsearch.view.mylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.SmartSearchMenu;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.MylistData;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.data.movie.MovieResult;
import com.cynetix.smartsearch.view.book.BookInfoView;
import com.cynetix.smartsearch.view.movie.MovieInfoView;
import com.cynetix.smartsearch.view.street.ViewPOIInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MyListTest {
	/**
	 * Rows show the save date as yyyy.MM.dd, so the place saved during the test shows today's date
	 * in this form.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy.MM.dd").format(new Date());

	/**
	 * Rows exist only after populateItems has run on the list.
	 */
	static String rowText(ListView lv, int row, int id) {
		return ((TextView) lv.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Saves Cinema 30th Street from its detail screen, as a user does. */
	static void savePoi() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ViewPOIInfo.class).putExtra("INDEX", 17).putExtra("MYSHOW", true);
		// Only the click matters; the detail activity itself is not kept.
		Robolectric.buildActivity(ViewPOIInfo.class, open).setup().get().findViewById(R.id.Btn_MyList).performClick();
	}

	/**
	 * Pads or cuts the values to exactly ten with copyOf, so unpassed data fields are null. The
	 * book call passes nine values, leaving data10 null, and the movie call passes eight.
	 */
	static void insert(int type, String name, String... data) {
		MylistData row = new MylistData();
		row.nType = type;
		row.strName = name;
		String[] d = java.util.Arrays.copyOf(data, 10);
		row.strData1 = d[0]; row.strData2 = d[1]; row.strData3 = d[2]; row.strData4 = d[3]; row.strData5 = d[4];
		row.strData6 = d[5]; row.strData7 = d[6]; row.strData8 = d[7]; row.strData9 = d[8]; row.strData10 = d[9];
		// yyyyMMddHHmmss form; the lists show it as 2026.12.01.
		row.strDate = "20261201093000";
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.insertMyList(row);
		db.close();
	}

	@Test
	public void savedPlaceShowsInMyList2AndOpensItsDetail() {
		SmartSearchMenu menu = Wait.next(Wait.start());
		savePoi();
		menu.findViewById(R.id.Btn_MyList).performClick();
		ViewMyList2 list = Wait.next(menu);
		ListView lv = list.findViewById(R.id.List_Item);
		shadowOf(lv).populateItems();
		assertEquals(1, lv.getChildCount());
		assertEquals("Cinema 30th Street", rowText(lv, 0, R.id.Text_Title));
		assertEquals("3025 Chestnut St, Philadelphia", rowText(lv, 0, R.id.Text_Content1));
		assertEquals("215-555-0151", rowText(lv, 0, R.id.Text_Content2));
		assertEquals(TODAY, rowText(lv, 0, R.id.Text_Date));
		lv.getChildAt(0).findViewById(R.id.Btn_Detail).performClick();
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ViewPOIInfo.class.getName(), detail.getComponent().getClassName());
		assertEquals(17, detail.getIntExtra("INDEX", 0));
		// The detail opened from the list has MYSHOW false, unlike the true that savePoi passes.
		assertFalse(detail.getBooleanExtra("MYSHOW", true));
	}

	@Test
	public void tabsListEachKindAndOpenItsDetail() {
		Wait.start();
		savePoi();
		insert(1, "자바의 정석", "http://book.naver.com/bookdb/book_detail.php?bid=1003", "http://bookthumb.phinf.naver.net/cover/1003.jpg",
				"남궁성", "30000", "27000", "도우출판", "20100201", "8995674123 9788956741239", "자바 언어");
		insert(3, "괴물", "http://movie.naver.com/movie/bi/mi/basic.nhn?code=30004", "4", "http://movie.phinf.naver.net/30004.jpg",
				"2006", "봉준호", "2002", "송강호, 박해일", "8.2");
		ViewMyList tabs = Robolectric.buildActivity(ViewMyList.class).setup().get();
		TabHost host = tabs.getTabHost();
		assertEquals(5, host.getTabWidget().getTabCount());
		String[] labels = { "All", "Street", "Book", "Album", "Movie" };
		// One place, one book (type 1) and one movie (type 3) were saved, so All holds 3, each
		// matching tab 1 and Album none.
		int[] counts = { 3, 1, 1, 0, 1 };
		for (int i = 0; i < 5; i++) {
			assertEquals(labels[i], ((TextView) ((android.view.ViewGroup) host.getTabWidget().getChildTabViewAt(i)).getChildAt(0)).getText());
			host.setCurrentTab(i);
			ListView lv = (ListView) host.getCurrentView().findViewById(R.id.List_Item);
			shadowOf(lv).populateItems();
			assertEquals(labels[i], counts[i], lv.getChildCount());
		}
		host.setCurrentTab(0);
		ListView all = (ListView) host.getCurrentView().findViewById(R.id.List_Item);
		// Row 0 is the place, row 1 the book and row 2 the movie; the dates differ because only
		// the place was saved today.
		assertEquals("Cinema 30th Street", rowText(all, 0, R.id.Text_Title));
		assertEquals(TODAY, rowText(all, 0, R.id.Text_Date));
		assertEquals("도우출판", rowText(all, 1, R.id.Text_Content1));
		assertEquals("2026.12.01", rowText(all, 1, R.id.Text_Date));
		assertEquals("봉준호", rowText(all, 2, R.id.Text_Content1));
		// Started intents are queued on the tab's own activity, the list's context, not on
		// ViewMyList.
		Activity allTab = (Activity) all.getContext();
		Class<?>[] screens = { ViewPOIInfo.class, BookInfoView.class, MovieInfoView.class };
		for (int row = 0; row < 3; row++) {
			all.getChildAt(row).findViewById(R.id.Btn_Detail).performClick();
			Intent detail = shadowOf(allTab).getNextStartedActivity();
			assertEquals(screens[row].getName(), detail.getComponent().getClassName());
			// A book row sends a BookResult built from its data fields plus a TITLE extra, and a
			// movie row sends the director code and genre from data6 and data2.
			if (row == 1) {
				BookResult book = detail.getParcelableExtra("CLASS");
				assertEquals("남궁성", book.GetAuthor());
				assertEquals("자바의 정석", detail.getStringExtra("TITLE"));
			} else if (row == 2) {
				MovieResult movie = detail.getParcelableExtra("CLASS");
				assertEquals("2002", movie.GetDirectorCode());
				assertEquals("4", movie.GetGene());
			}
		}
		host.setCurrentTab(2);
		ListView books = (ListView) host.getCurrentView().findViewById(R.id.List_Item);
		// The Book tab shows the publish date in the second content field, where the All tab
		// showed the publisher in the first.
		assertEquals("20100201", rowText(books, 0, R.id.Text_Content2));
		books.getChildAt(0).findViewById(R.id.Btn_Detail).performClick();
		Intent book = shadowOf((Activity) books.getContext()).getNextStartedActivity();
		assertEquals(BookInfoView.class.getName(), book.getComponent().getClassName());
		// A book opened from its own tab gets MODE 1.
		assertEquals(1, book.getIntExtra("MODE", 0));
		host.setCurrentTab(4);
		ListView movies = (ListView) host.getCurrentView().findViewById(R.id.List_Item);
		assertEquals("송강호, 박해일", rowText(movies, 0, R.id.Text_Content2));
		movies.getChildAt(0).findViewById(R.id.Btn_Detail).performClick();
		assertEquals(MovieInfoView.class.getName(), shadowOf((Activity) movies.getContext()).getNextStartedActivity().getComponent().getClassName());
		host.setCurrentTab(1);
		ListView street = (ListView) host.getCurrentView().findViewById(R.id.List_Item);
		assertEquals(TODAY, rowText(street, 0, R.id.Text_Date));
		street.getChildAt(0).findViewById(R.id.Btn_Detail).performClick();
		assertEquals(17, shadowOf((Activity) street.getContext()).getNextStartedActivity().getIntExtra("INDEX", 0));
		assertEquals(View.VISIBLE, street.getVisibility());
	}
}
