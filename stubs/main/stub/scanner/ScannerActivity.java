/*
 * Stand-in for the barcode scanner app that answers com.cynetix.smartsearch.SCAN: its camera is the
 * picture file named by the system property stub.scanner.picture. It decodes the picture with
 * zxing and answers SCAN_RESULT, SCAN_RESULT_FORMAT and SCAN_RESULT_TYPE (zxing's parsed type:
 * URI, ISBN, TEXT, ...); with no picture or no code in it, RESULT_CANCELED. See README.
 */
package stub.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ScannerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		try {
			BufferedImage picture = ImageIO.read(new File(System.getProperty("stub.scanner.picture", "")));
			int w = picture.getWidth(), h = picture.getHeight();
			int[] pixels = picture.getRGB(0, 0, w, h, null, 0, w);
			Result code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
			setResult(RESULT_OK, new Intent("com.cynetix.smartsearch.SCAN").putExtra("SCAN_RESULT", code.getText())
					.putExtra("SCAN_RESULT_FORMAT", code.getBarcodeFormat().toString())
					.putExtra("SCAN_RESULT_TYPE", ResultParser.parseResult(code).getType().toString()));
		} catch (Exception e) {
			// no picture, or no code in it: the scan is cancelled
		}
		finish();
	}
}
