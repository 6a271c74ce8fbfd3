/*
 * Drives the scan flow end to end and the in-app web page. picture draws a code with zxing into a
 * PNG and names it in the stub.scanner.picture system property. scan opens ViewQRCodeInfo from the
 * menu, resolves the SCAN request it starts, builds stub.scanner.ScannerActivity from that
 * request, and hands its result back. The tests check that a URL opens ViewWeb, that an ISBN opens
 * a book lookup, that plain text stays shown, and that no picture or no code finishes the screen.
 * ViewWeb is then driven by playing its WebView callbacks by hand.
 */
package com.cynetix.smartsearch.view.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynetix.smartsearch.R;
import com.cynetix.smartsearch.SmartSearchMenu;
import com.cynetix.smartsearch.Wait;
import com.cynetix.smartsearch.view.ViewWeb;
import com.cynetix.smartsearch.view.book.BookInfoView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Points the scanner's camera at a picture of contents, drawn with zxing's writer (null: no picture). */
	private void picture(String contents, BarcodeFormat format) throws Exception {
		File f = folder.newFile();
		// The property is set before the null return, so a path left by an earlier call never
		// lingers.
		System.setProperty("stub.scanner.picture", contents == null ? "" : f.getPath());
		if (contents == null)
			return;
		// QR codes are drawn 200 by 150, other formats such as EAN-13 300 by 150.
		BitMatrix m = new MultiFormatWriter().encode(contents, format, format == BarcodeFormat.QR_CODE ? 200 : 300, 150);
		BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < m.getHeight(); y++)
			for (int x = 0; x < m.getWidth(); x++)
				img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
		ImageIO.write(img, "png", f);
	}

	/** Opens ViewQRCodeInfo from the menu and answers its SCAN request with the app registered for it. */
	private ViewQRCodeInfo scan() {
		SmartSearchMenu menu = Wait.next(Wait.start());
		menu.findViewById(R.id.Btn_QRCode).performClick();
		ViewQRCodeInfo qr = Wait.next(menu);
		// ViewQRCodeInfo asks for a scan with a result as soon as it starts, so the request is
		// already queued here.
		Intent request = shadowOf(qr).getNextStartedActivityForResult().intent;
		assertEquals("com.cynetix.smartsearch.SCAN", request.getAction());
		ResolveInfo scanner = qr.getPackageManager().resolveActivity(request, 0);
		// The request is redirected to the activity that resolved it, and the result it set is
		// delivered back for the same request.
		Activity answer = Robolectric.buildActivity(stub.scanner.ScannerActivity.class,
				new Intent(request).setClassName(scanner.activityInfo.packageName, scanner.activityInfo.name)).setup().get();
		shadowOf(qr).receiveResult(request, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		return qr;
	}

	@Test
	public void urlOpensWebPage() throws Exception {
		picture("http://www.example.org/smart", BarcodeFormat.QR_CODE);
		ViewQRCodeInfo qr = scan();
		Intent web = shadowOf(qr).getNextStartedActivity();
		assertEquals(ViewWeb.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.org/smart", web.getStringExtra("URL"));
		assertTrue(qr.isFinishing());
	}

	@Test
	public void isbnOpensBookLookup() throws Exception {
		picture("9788960773073", BarcodeFormat.EAN_13);
		ViewQRCodeInfo qr = scan();
		Intent book = shadowOf(qr).getNextStartedActivity();
		assertEquals(BookInfoView.class.getName(), book.getComponent().getClassName());
		// An EAN-13 ISBN becomes a mode 3 lookup with LOAD true and the digits as the title, and
		// the scan screen finishes.
		assertEquals(3, book.getIntExtra("MODE", 0));
		assertTrue(book.getBooleanExtra("LOAD", false));
		assertEquals("9788960773073", book.getStringExtra("TITLE"));
		assertTrue(qr.isFinishing());
	}

	@Test
	public void textStaysAndCancelCloses() throws Exception {
		picture("hello smart search", BarcodeFormat.QR_CODE);
		ViewQRCodeInfo qr = scan();
		assertFalse(qr.isFinishing());
		// Plain text keeps the screen open and lists format, type and contents on three lines.
		assertEquals("Format: QR_CODE\nType: TEXT\nContents: hello smart search", ((TextView) qr.findViewById(R.id.Text_Result)).getText().toString());

		picture(null, null);
		assertTrue(scan().isFinishing());
		File blank = folder.newFile("blank.png");
		// A new TYPE_INT_RGB image is all black and holds no code, so the scan returns nothing
		// readable and the screen finishes.
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", blank);
		System.setProperty("stub.scanner.picture", blank.getPath());
		assertTrue(scan().isFinishing());
	}

	@Test
	public void webPageLoadsHandsOnOtherLinksAndGoesBack() {
		Intent open = new Intent().putExtra("URL", "http://www.example.org/a");
		ViewWeb web = Robolectric.buildActivity(ViewWeb.class, open).setup().get();
		WebView view = web.findViewById(R.id.WebView);
		assertEquals("http://www.example.org/a", shadowOf(view).getLastLoadedUrl());
		// Robolectric's WebView loads nothing: the test plays the engine's history and callbacks.
		shadowOf(view).pushEntryToHistory("http://www.example.org/a");
		// http and https links are loaded in the same WebView and reported as handled, and no
		// activity is started for them.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.example.org/b"));
		assertEquals("http://www.example.org/b", shadowOf(view).getLastLoadedUrl());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.example.org/c"));
		assertEquals("https://www.example.org/c", shadowOf(view).getLastLoadedUrl());
		assertNull(shadowOf(web).getNextStartedActivity());
		shadowOf(view).pushEntryToHistory("http://www.example.org/b");
		shadowOf(view).performSuccessfulPageLoadClientCallbacks();
		// The page-finished callback hides the progress indicator.
		assertEquals(android.view.View.GONE, web.findViewById(R.id.Progress_Loading).getVisibility());
		// A scheme other than http or https is handed to the system as ACTION_VIEW.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "market://details?id=x"));
		Intent other = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("market://details?id=x", other.getDataString());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history present, back calls goBack once and the page stays open.
		assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.dispatchKeyEvent(back);
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full back down and up pair through dispatchKeyEvent then finishes the page.
		assertTrue(web.isFinishing());

		// With no URL extra, ViewWeb finishes during setup.
		assertTrue(Robolectric.buildActivity(ViewWeb.class).setup().get().isFinishing());
	}
}
