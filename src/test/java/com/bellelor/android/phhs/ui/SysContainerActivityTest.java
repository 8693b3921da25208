/*
 * Tests the first H5 container, which the launch chain starts with the url, isShowTitle and
 * timeout extras. open builds that intent directly and drains the main looper, so the views are
 * settled before any test checks them. A short timeout drives the error path: the web view hides,
 * the cover and the title bar show, and a tap on the cover loads the page again. Other tests cover
 * serving the custom file scheme from assets, and that only one container stays alive, with
 * HomeActivity.containerActivity pointing at the newest.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.bellelor.mos.R;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The H5 container the launch chain opens with url / isShowTitle. */
@RunWith(RobolectricTestRunner.class)
public class SysContainerActivityTest {
	/**
	 * This is a bundled asset URL; the same file, read as smartMobile/PHHS_MOS.amr, is compared
	 * byte for byte in the asset test.
	 */
	public static final String PAGE = "file:///android_asset/smartMobile/PHHS_MOS.amr";

	/** The container as the launch chain starts it; timeout: Cordova's page-load timeout in ms. */
	public static SysContainerActivity open(String url, int timeout) {
		// The timeout is turned into a string by concatenation, since the extra is read as a
		// string.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SysContainerActivity.class)
				.putExtra("url", url).putExtra("isShowTitle", false).putExtra("loadurltimeoutvalue", "" + timeout);
		SysContainerActivity a = Robolectric.buildActivity(SysContainerActivity.class, i).setup().get();
		// Work posted during setup runs here, before the caller looks at visibility or the loaded
		// URL.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void loadsTheGivenUrlWithTheCoverHidden() {
		SysContainerActivity a = open(PAGE, 600000);
		assertEquals(PAGE, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.GONE, a.findViewById(R.id.refesh_cover).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.common_rl_titlebar).getVisibility());
	}

	/** A page that never finishes loading is reported as an error: the cover shows; tapping it loads again. */
	@Test
	public void failedLoadShowsTheErrorCoverAndItsTapReloads() throws Exception {
		// A 50 ms limit lets the load fail on the timeout path.
		SysContainerActivity a = open(PAGE, 50);
		// Waits up to 100 rounds of 20 ms, about two seconds, for the failure to hide the web
		// view.
		for (int i = 0; i < 100 && a.webView.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("url加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.webView.getVisibility());
		assertEquals(View.VISIBLE, a.refreshCover.getVisibility());
		assertEquals(View.VISIBLE, a.titleBar.getVisibility());

		// The timeout extra is raised on the activity's own intent before the tap, unlike the
		// second-container test, which lets its reload time out again.
		a.getIntent().putExtra("loadurltimeoutvalue", "600000");
		// Loading another URL first means the check below proves that the tap loaded the page
		// again, and is not reading the earlier value.
		a.webView.loadUrl("about:blank");
		a.refreshCover.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, shadowOf(a.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, a.webView.getVisibility());
		assertEquals(View.GONE, a.refreshCover.getVisibility());
	}

	/** SUPER_APP_FILE_LIB:/// is answered from assets smartMobile/ (query dropped); no way out by "..". */
	@Test
	public void superAppFileLibIsServedFromAssets() throws Exception {
		SysContainerActivity a = open(PAGE, 600000);
		WebViewClient client = shadowOf(a.webView).getWebViewClient();
		// The query ?v=2 must be dropped, and the path is resolved under smartMobile/ in the
		// assets.
		WebResourceResponse r = client.shouldInterceptRequest(a.webView, "SUPER_APP_FILE_LIB:///PHHS_MOS.amr?v=2");
		// Try-with-resources closes both streams even if the comparison fails.
		try (InputStream served = r.getData(); InputStream asset = a.getAssets().open("smartMobile/PHHS_MOS.amr")) {
			assertArrayEquals(IOUtils.toByteArray(asset), IOUtils.toByteArray(served));
		}
		// A path climbing out with ".." gets null, the same as a file that does not exist.
		assertNull(client.shouldInterceptRequest(a.webView, "SUPER_APP_FILE_LIB:///../vuforia"));
		assertNull(client.shouldInterceptRequest(a.webView, "SUPER_APP_FILE_LIB:///missing.js"));
	}

	@Test
	public void aSecondContainerFinishesTheFirst() {
		// Each open builds a new container; creating the second one finishes the first and moves
		// the static reference to it.
		SysContainerActivity first = open(PAGE, 600000);
		SysContainerActivity second = open(PAGE, 600000);
		assertTrue(first.isFinishing());
		assertFalse(second.isFinishing());
		assertSame(second, HomeActivity.containerActivity);
	}
}
