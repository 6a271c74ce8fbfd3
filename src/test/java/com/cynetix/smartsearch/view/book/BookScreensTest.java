/*
 * Exercises the book screens under Robolectric: the detail screen loaded by title or by ISBN, the
 * author's-books list with its simple detail, the item popup, and a CommonImageView whose cover
 * request is replaced before it arrives. Each test builds activities from intents carrying the
 * extras the screens read (MODE, LOAD, TITLE, MYSHOW, CLASS). It then waits through Wait until
 * views fill or a popup appears. Finally it checks the shown text, the URLs reached by clicking
 * buttons, and the rows written through DBAdapter. Activities started by a screen are picked up
 * with Wait.next, so each step follows the screen the previous click opened.
 */
package com.cynetix.smartsearch.view.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.data.DBAdapter;
import com.cynetix.smartsearch.data.book.BookResult;
import com.cynetix.smartsearch.view.CommonImageView;
import com.cynetix.smartsearch.view.DialogItemInfo;
import com.cynetix.smartsearch.view.ViewMap;
import com.cynetix.smartsearch.view.ViewWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.WebStandIn;

@RunWith(RobolectricTestRunner.class)
public class BookScreensTest {
	@Before
	public void standIn() throws Exception {
		// Runs before every test, ahead of any screen being built.
		WebStandIn.start();
	}


	/**
	 * Builds BookInfoView with LOAD true and runs it through setup. It then polls until the author
	 * text is non-empty or a popup is showing. It returns in both cases, so callers get either a
	 * filled screen or the error popup and check which one they expect.
	 */
	static BookInfoView open(int mode, String title, boolean myShow) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BookInfoView.class).putExtra("MODE", mode).putExtra("LOAD", true)
				.putExtra("TITLE", title).putExtra("MYSHOW", myShow);
		BookInfoView v = Robolectric.buildActivity(BookInfoView.class, i).setup().get();
		// The popup branch lets the unknown-title test return instead of waiting for an author
		// that never arrives.
		Wait.until(() -> Wait.text(v, R.id.Text_Author).length() > 0 || Wait.popupText() != null);
		return v;
	}


	@Test
	public void bookDetailByTitleAndIsbnSavesAndOpensLinks() {
		// Mode 1 is paired here with a title; mode 3 further down is paired with a bare ISBN
		// string.
		BookInfoView v = open(1, "자바의 정석", false);
		assertEquals("자바의 정석", Wait.text(v, R.id.Text_Main_Title));
		assertEquals("남궁성", Wait.text(v, R.id.Text_Author));
		assertEquals("30000", Wait.text(v, R.id.Text_Price));
		assertEquals("도우출판", Wait.text(v, R.id.Text_Publisher));
		assertEquals("20100201", Wait.text(v, R.id.Text_Pubdate));
		// The ISBN text holds the 10-digit and 13-digit forms separated by one space; the popup
		// test splits on that space and takes index 1.
		assertEquals("8995674123 9788956741239", Wait.text(v, R.id.Text_ISBN));
		assertTrue(Wait.text(v, R.id.Text_Desc).startsWith("자바 언어"));
		assertEquals("http://bookthumb.phinf.naver.net/cover/1003.jpg", ((CommonImageView) v.findViewById(R.id.Image_Book)).getImageURL());
		assertEquals("http://book.naver.com/bookdb/book_detail.php?bid=1003", Wait.clickForUrl(v, v.findViewById(R.id.Btn_Review)));
		assertEquals("http://search.naver.com/search.naver?where=nexearch&query=%EC%9E%90%EB%B0%94%EC%9D%98+%EC%A0%95%EC%84%9D&sm=top_hty&fbm=0",
				Wait.clickForUrl(v, v.findViewById(R.id.Btn_Naver)));
		assertEquals("http://search.daum.net/search?w=tot&t__nil_searchbox=btn&q=%EC%9E%90%EB%B0%94%EC%9D%98+%EC%A0%95%EC%84%9D", Wait.clickForUrl(v, v.findViewById(R.id.Btn_Daum)));
		// The compare link percent-encodes the same title with different bytes than the Naver and
		// Daum links above, so it is checked in full rather than by prefix.
		assertEquals("http://shopping.naver.com/search/all_search.nhn?query=%C0%DA%B9%D9%C0%C7+%C1%A4%BC%AE&ac=on", Wait.clickForUrl(v, v.findViewById(R.id.Btn_Compare)));

		// MYSHOW is true here because the my-list button is clicked on this screen.
		BookInfoView byIsbn = open(3, "9788960773073", true);
		assertEquals("안드로이드 인사이드", Wait.text(byIsbn, R.id.Text_Main_Title));
		assertEquals("9788960773073", Wait.text(byIsbn, R.id.Text_ISBN));
		byIsbn.findViewById(R.id.Btn_MyList).performClick();
		assertEquals(byIsbn.getString(R.string.saved), Wait.popupText());
		DBAdapter db = new DBAdapter(byIsbn).open();
		// Type 1 selects book rows; the single row proves the click stored exactly one entry, with
		// the author in data3 and the ISBN in data8.
		Cursor saved = db.readMylistData(1);
		assertEquals(1, saved.getCount());
		assertEquals("안드로이드 인사이드", saved.getString(saved.getColumnIndex("name")));
		assertEquals("김태호", saved.getString(saved.getColumnIndex("data3")));
		assertEquals("9788960773073", saved.getString(saved.getColumnIndex("data8")));
		saved.close();
		db.close();
	}

	@Test
	public void unknownTitleShowsRetry() {
		BookInfoView v = open(1, "없는 책", false);
		// With no result the screen shows the retry popup; pressing its button finishes the
		// activity instead of leaving an empty detail.
		assertEquals(v.getString(R.string.network_error_retry), Wait.popupText());
		Wait.pressPopupButton();
		assertTrue(v.isFinishing());
	}

	@Test
	public void authorsBooksListOpensSimpleViewAndStoreMap() {
		BookInfoView v = open(1, "안드로이드 인사이드", false);
		// The author button starts BookSearchView, which Wait.next returns; the list fills
		// asynchronously, hence the wait on the adapter count.
		v.findViewById(R.id.Btn_Writer).performClick();
		BookSearchView search = Wait.next(v);
		ListView lv = search.findViewById(R.id.List_Item);
		Wait.until(() -> lv.getAdapter().getCount() > 0);
		// populateItems lays the rows out so getChildAt can reach them; without it the child count
		// would stay 0.
		shadowOf(lv).populateItems();
		assertEquals(2, lv.getChildCount());
		assertEquals("Show Author's Books - 김태호", Wait.text(search, R.id.Text_Main_Title));
		assertEquals("안드로이드 프로그래밍 정복", ((TextView) lv.getChildAt(1).findViewById(R.id.Text_Title)).getText().toString());
		lv.getChildAt(1).findViewById(R.id.Btn_Detail).performClick();
		BookInfoSimpleView simple = Wait.next(search);
		assertEquals("안드로이드 프로그래밍 정복", Wait.text(simple, R.id.Text_Main_Title));
		assertEquals("32000", Wait.text(simple, R.id.Text_Price));
		assertEquals("http://book.naver.com/bookdb/book_detail.php?bid=1002", Wait.clickForUrl(simple, simple.findViewById(R.id.Btn_Review)));
		assertTrue(Wait.clickForUrl(simple, simple.findViewById(R.id.Btn_Compare)).startsWith("http://shopping.naver.com/search/all_search.nhn?query="));

		v.findViewById(R.id.Btn_BookStore).performClick();
		// The book-store button starts ViewMap, opened through ViewMapTest's helpers; the
		// assertion checks the store titles and their order.
		ViewMap stores = com.cynetix.smartsearch.view.ViewMapTest.openMap(v);
		assertEquals(java.util.List.of("Station Book Shop", "Penn Book Center"), com.cynetix.smartsearch.view.ViewMapTest.titles(stores));

		// Built with no intent extras, both list and simple detail screens finish during setup.
		assertTrue(Robolectric.buildActivity(BookSearchView.class).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(BookInfoSimpleView.class).setup().get().isFinishing());
	}

	@Test
	public void untitledResultStillOpensLinksAndANewPathDropsTheOldDownload() {
		// Only the URL is set, and LOAD is false, so each screen shows the parcel as given. The
		// review link still uses that URL, while the Naver link carries an empty query.
		BookResult untitled = new BookResult();
		untitled.SetUrl("http://book.naver.com/bookdb/book_detail.php?bid=1001");
		for (Class<? extends Activity> screen : java.util.List.of(BookInfoView.class, BookInfoSimpleView.class)) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("CLASS", untitled).putExtra("MODE", 1).putExtra("LOAD", false);
			Activity v = Robolectric.buildActivity(screen, i).setup().get();
			assertEquals("http://book.naver.com/bookdb/book_detail.php?bid=1001", Wait.clickForUrl(v, v.findViewById(R.id.Btn_Review)));
			assertEquals("http://search.naver.com/search.naver?where=nexearch&query=&sm=top_hty&fbm=0", Wait.clickForUrl(v, v.findViewById(R.id.Btn_Naver)));
		}

		// A row's image view is given a cover, then, before it arrives, an item without one.
		CommonImageView image = new CommonImageView(RuntimeEnvironment.getApplication());
		image.setImageURL("http://bookthumb.phinf.naver.net/cover/untitled.jpg");
		// The task is read before the null call, so the wait below follows the first download
		// rather than any later one.
		android.os.AsyncTask<?, ?, ?> download = org.robolectric.util.ReflectionHelpers.getField(image, "m_Task");
		image.setImageURL(null);
		Wait.until(() -> download.getStatus() == android.os.AsyncTask.Status.FINISHED);
		android.widget.ImageView shown = image.findViewById(R.id.Image);
		// The placeholder stays only if the finished first download did not overwrite what the
		// null URL set.
		assertEquals(R.drawable.no_img, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void itemPopupShowsBookAndOpensDetail() {
		// VIEW_MODE 1 shows a book; the movie tests use 3 for a film.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DialogItemInfo.class).putExtra("VIEW_MODE", 1).putExtra("TITLE", "안드로이드 인사이드");
		DialogItemInfo popup = Robolectric.buildActivity(DialogItemInfo.class, i).setup().get();
		Wait.until(() -> Wait.text(popup, R.id.Text_Content1).length() > 0);
		assertEquals("안드로이드 인사이드", Wait.text(popup, R.id.Text_Name));
		assertEquals("김태호", Wait.text(popup, R.id.Text_Content1));
		assertEquals("한빛미디어", Wait.text(popup, R.id.Text_Content2));
		// Clicking the cover starts BookInfoView with the BookResult parcel and finishes the
		// popup. Building that intent again shows the publisher straight from the parcel.
		popup.findViewById(R.id.Image_Item).performClick();
		Intent detail = shadowOf(popup).getNextStartedActivity();
		assertEquals(BookInfoView.class.getName(), detail.getComponent().getClassName());
		assertEquals("9788960773073", ((BookResult) detail.getParcelableExtra("CLASS")).GetISBN().split(" ")[1]);
		assertTrue(popup.isFinishing());
		BookInfoView fromParcel = Robolectric.buildActivity(BookInfoView.class, detail).setup().get();
		assertEquals("한빛미디어", Wait.text(fromParcel, R.id.Text_Publisher));

		// A second popup from the same intent checks that the close button finishes it.
		DialogItemInfo other = Robolectric.buildActivity(DialogItemInfo.class, i).setup().get();
		other.findViewById(R.id.Btn_Close).performClick();
		assertTrue(other.isFinishing());
	}
}
