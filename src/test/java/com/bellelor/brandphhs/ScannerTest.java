/*
 * Checks the scanner activity, MipcaActivityCapture, when it reads a picture picked from the
 * album. The `scan` helper builds the scanner from an intent and puts a PNG of the given pixels
 * into MediaStore. It then clicks the album button and answers the ACTION_PICK request, first
 * cancelled and then with the picture's uri, and returns the scanner's shadow so its result can be
 * read. One test starts the scanner through YumUIWidget.readBarcode and hands the scanner's result
 * back to MainActivity, so that the page's answer holds the decoded text. The other starts the
 * scanner directly with a blank picture.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bellelor.mos.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The scanner (MipcaActivityCapture) reading a picture chosen from the album. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
	/**
	 * Besides starting the servers and MainActivity, the rule is what lets readBarcode be called
	 * from the page.
	 */
	@Rule
	public final PluginPage bridge = new PluginPage();

	/**
	 * Robolectric's media player fails for a data source it has no info for, so every source is
	 * given empty media info and the scanner's beep can play.
	 */
	@Before
	public void beepPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/** Opens the scanner with intent, picks the picture of the given pixels from the album; returns the scanner. */
	private ShadowActivity scan(Intent intent, int[] pixels, int side) throws Exception {
		MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, intent).setup().get();
		ContentValues picture = new ContentValues();
		picture.put(MediaStore.Images.Media.DISPLAY_NAME, "code.png");
		picture.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserting into MediaStore gives a content uri, which the scanner later reads the picture
		// from, as an album pick would return it.
		Uri uri = capture.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
		try (OutputStream out = capture.getContentResolver().openOutputStream(uri)) {
			Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		capture.findViewById(R.id.bt_fromAlbum).performClick();
		ShadowActivity shadow = shadowOf(capture);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick leaves the scanner open.
		shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertFalse(capture.isFinishing());
		// A successful pick makes the scanner decode the picture and finish; the caller reads its
		// result code and intent.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		assertTrue(capture.isFinishing());
		return shadow;
	}

	@Test
	public void aQrCodeChosenFromTheAlbumIsThePagesBarcode() throws Exception {
		// readBarcode starts the scanner for a result, and the intent is taken from MainActivity's
		// queue.
		String id = bridge.exec("YumUIWidget", "readBarcode", "[]");
		Intent open = shadowOf(bridge.main).getNextStartedActivityForResult().intent;
		BitMatrix code = new QRCodeWriter().encode("KG-0001-50", BarcodeFormat.QR_CODE, 600, 600);
		int[] pixels = new int[600 * 600];
		// The pixels are in row-major order, so index i is x = i % 600, y = i / 600; for example i
		// = 601 is (1, 1). Set modules are opaque black and the rest opaque white.
		for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 600, i / 600) ? 0xff000000 : 0xffffffff;
		ShadowActivity scanner = scan(open, pixels, 600);
		assertEquals(Activity.RESULT_OK, scanner.getResultCode());
		// Handing the scanner's result back to MainActivity delivers it to the plugin, which
		// answers the page with the decoded text as content.
		shadowOf(bridge.main).receiveResult(open, scanner.getResultCode(), scanner.getResultIntent());
		assertEquals("KG-0001-50", bridge.answer(id).getString("content"));
	}

	@Test
	public void aPictureWithNoCodeClosesTheScannerCancelled() throws Exception {
		int[] white = new int[400 * 400];
		Arrays.fill(white, 0xffffffff);
		// A bare intent opens the scanner without the plugin, so only the scanner's own result is
		// checked.
		ShadowActivity scanner = scan(new Intent(), white, 400);
		assertEquals(Activity.RESULT_CANCELED, scanner.getResultCode());
		// A picture with no code gives RESULT_CANCELED and no result intent.
		assertNull(scanner.getResultIntent());
	}
}
