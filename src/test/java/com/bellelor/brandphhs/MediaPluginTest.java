/*
 * Drives the YumMedia plugin through the page bridge and checks what it leaves behind: resized
 * files, album copies, and the ImageShowActivity gallery it starts. The `png` helper writes blank
 * PNG files into MainActivity's cache directory. `gallery` turns a page number and a list of paths
 * into the plugin's argument and checks that the answer's result is 0. It then builds the activity
 * from the intent that MainActivity started for a result. The rule gives each test a fresh
 * MainActivity and server and restarts callback ids, so tests share no state.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.mos.R;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IStorageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** YumMedia as the page calls it, and the gallery it opens (ImageShowActivity). */
@RunWith(RobolectricTestRunner.class)
public class MediaPluginTest {
	/**
	 * Before each test this starts the servers and MainActivity and opens its bridge; after it,
	 * the servers are stopped.
	 */
	@Rule
	public final PluginPage bridge = new PluginPage();

	/**
	 * Writes a w×h bitmap as a lossless PNG, overwriting any file of that name, so a later decode
	 * reports exactly w and h.
	 */
	private File png(String name, int w, int h) throws Exception {
		File f = new File(bridge.main.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Opens the gallery through the plugin on page curr of the given image urls. */
	private ImageShowActivity gallery(int curr, String... urls) throws Exception {
		JSONArray files = new JSONArray();
		// Each file's title is its own url; only the url and the order matter to these tests.
		for (String url : urls) files.put(new JSONObject().put("url", url).put("title", url));
		// The options object is passed as a quoted JSON string inside the argument array, not as
		// an object, so the plugin has to parse it itself; a string that is not JSON fails with
		// -1, as the second test checks.
		String id = bridge.exec("YumMedia", "gallery", "[" + JSONObject.quote(new JSONObject().put("files", files).put("curr", curr).toString()) + "]");
		assertEquals(0, bridge.answer(id).getInt("result"));
		// getNextStartedActivityForResult takes the intent off the queue, and setup runs create,
		// start and resume, so the gallery's pager and dots are laid out when this returns.
		return Robolectric.buildActivity(ImageShowActivity.class, shadowOf(bridge.main).getNextStartedActivityForResult().intent).setup().get();
	}

	/**
	 * A pager holds only the pages it has created, so the one for a position is found by its
	 * Integer tag rather than by child index; null means no such page exists yet.
	 */
	private static View page(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getTag().equals(position)) return pager.getChildAt(i);
		}
		return null;
	}

	@Test
	public void resizeImageWritesTheSmallerImageWhereItsAnswerPointsAndPhotoToAlbumCopiesThePhoto() throws Exception {
		String src = png("photo.png", 200, 100).getPath();
		JSONObject at = bridge.answer(bridge.exec("YumMedia", "resizeImage", "[{\"path\":\"file://" + src + "\",\"width\":50,\"height\":25}]"))
				.getJSONObject("content");
		Bitmap small = BitmapFactory.decodeFile(at.getString("sourceRoot") + at.getString("relativePath"));
		assertEquals(50, small.getWidth());
		assertEquals(25, small.getHeight());
		// Without a height the resize fails with result -1.
		assertEquals(-1, bridge.answer(bridge.exec("YumMedia", "resizeImage", "[{\"path\":\"" + src + "\",\"width\":50}]")).getInt("result"));

		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The album directory is made first, and it holds nothing else, so listFiles()[0] below is
		// the copy.
		album.mkdirs();
		assertEquals("success", bridge.answer(bridge.exec("YumMedia", "photoToAlbum", "[{\"photoFile\":\"" + src + "\"}]")).getString("message"));
		// A width of 200 shows the album gets the full-size original, not the 50×25 result.
		assertEquals(200, BitmapFactory.decodeFile(album.listFiles()[0].getPath()).getWidth());
		// Without photoFile the call fails with -1.
		assertEquals(-1, bridge.answer(bridge.exec("YumMedia", "photoToAlbum", "[{}]")).getInt("result"));
	}

	@Test
	public void theGalleryOpensOnTheGivenPageWithDotsSavesOnLongPressAndClosesOnTap() throws Exception {
		String a = png("a.png", 40, 40).getPath(), b = png("b.png", 40, 40).getPath();
		// Three pages, opened on the middle one (index 1).
		ImageShowActivity show = gallery(1, a, b, a);
		ViewPager pager = (ViewPager) show.findViewById(R.id.viewpager);
		LinearLayout dots = (LinearLayout) show.findViewById(R.id.ll_points);
		assertEquals(1, pager.getCurrentItem());
		// The dot for page p sits at child p+1: on page 1, child 2 is enabled.
		assertTrue(dots.getChildAt(2).isEnabled());
		// Moving to page 2 flips child 2 to disabled and child 3 to enabled.
		pager.setCurrentItem(2);
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(3).isEnabled());

		View photo = page(pager, 2);
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		album.mkdirs();
		// Only ACTION_DOWN is sent, with no ACTION_UP, so idling one second of looper time lets
		// the long-press timeout fire and save the picture.
		photo.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("图片已经保存到手机相册", ShadowToast.getTextOfLatestToast());
		// A long press saves the picture and leaves the gallery open; only a tap, below, finishes
		// it.
		assertFalse(show.isFinishing());
		((uk.co.senab.photoview.PhotoView) photo).getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
		assertTrue(show.isFinishing());

		assertEquals(-1, bridge.answer(bridge.exec("YumMedia", "gallery", "[\"no json\"]")).getInt("result"));
	}

	@Test
	public void moreThanFiveImagesCountAsTextAndARemoteImageIsDownloadedAndCachedByUrl() throws Exception {
		String url = bridge.base + "/img/p1.png", a = png("a.png", 40, 40).getPath();
		ImageShowActivity show = gallery(1, url, a, a, a, a, a);
		// With six images the position is shown as one-based text: page index 1 reads 2/6.
		assertEquals("2/6", ((TextView) show.findViewById(R.id.ll_tx1)).getText().toString());
		((ViewPager) show.findViewById(R.id.viewpager)).setCurrentItem(3);
		assertEquals("4/6", ((TextView) show.findViewById(R.id.ll_tx1)).getText().toString());

		IStorageManager storage = (IStorageManager) SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
		// The download runs off the main thread, so this polls for up to 5 s (500 × 10 ms) until
		// the storage service maps the url to a local file path.
		for (int i = 0; i < 500 && storage.getProperty(url) == null; i++) Thread.sleep(10);
		// A width of 160 comes from the image the server sends for this url, not from the 40-pixel
		// local files.
		assertEquals(160, BitmapFactory.decodeFile(storage.getProperty(url)).getWidth());
	}
}
