/*
 * Tests the second H5 container. Each test opens it through AppDataService.openContainer2 from a
 * throwaway host activity, then checks the Cordova web view, which it finds by walking up from the
 * refresh cover. The page-load timeout extra decides the path: 600000 ms leaves the load pending
 * for the whole test, while 1 ms makes it fail almost at once and brings up the reload cover. The
 * whitelist lives in PrefsStore and is read on each intercepted request, so rewriting it between
 * two calls changes the answer.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;

import app.client.AppDataService;
import app.storage.PrefsStore;

import com.bellelor.mos.R;

import org.apache.commons.io.IOUtils;
import org.apache.cordova.CordovaWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric runs each test in a fresh application, but static fields such as
 * SysContainer2Activity.instance are only replaced when a new container is created.
 */
@RunWith(RobolectricTestRunner.class)
public class SysContainer2ActivityTest {
	/**
	 * The page host here is the one the whitelist test first lists and then drops.
	 */
	private static final String URL = "https://m.app.example/h5/shop.html";

	/** Opens the container as the app does and starts the intent it sends; timeout: Cordova's page-load limit in ms. */
	private static SysContainer2Activity open(String timeout, boolean showTitle) {
		// A bare Activity stands in as the caller, so the intent that openContainer2 builds can be
		// read back from its shadow rather than being launched.
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		AppDataService.getInstance().openContainer2(home, URL, showTitle);
		// openContainer2 takes no timeout, so the extra is added to the captured intent before the
		// container is built from it.
		Intent intent = shadowOf(home).getNextStartedActivity().putExtra("loadurltimeoutvalue", timeout);
		// setup() runs create, start and resume, so the load of the URL has already begun when
		// open returns.
		return Robolectric.buildActivity(SysContainer2Activity.class, intent).setup().get();
	}

	/** The web view, which follows the title bar in Cordova's root layout. */
	private static CordovaWebView web(SysContainer2Activity a) {
		// The refresh cover's grandparent is taken as the root layout, with the web view as its
		// child 1. If the layout order changes, this cast throws ClassCastException.
		return (CordovaWebView) ((ViewGroup) a.refreshCover.getParent().getParent()).getChildAt(1);
	}

	@Test
	public void opensTheUrlWithTheTitleBarHiddenAsAskedAndBackAndCloseAct() {
		SysContainer2Activity a = open("600000", false);
		// The container registers itself in the static instance field while it is being created.
		assertSame(a, SysContainer2Activity.instance);
		assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
		// Posted work must run before the title bar's visibility is final; with showTitle false it
		// ends GONE.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.titleBar.getVisibility());

		// With history to go back to, the back button steps back in the web view: one goBack call,
		// and the activity stays alive. Close finishes it either way.
		shadowOf(web(a)).setCanGoBack(true);
		a.findViewById(R.id.common_iv_back).performClick();
		assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.common_iv_close).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aFailedLoadShowsTheReloadCoverAndReloadLoadsAgain() throws Exception {
		// A 1 ms limit makes the load fail on its first timeout check.
		SysContainer2Activity a = open("1", false);
		waitForCover(a);
		assertEquals(View.GONE, web(a).getVisibility());
		// The title bar appears on failure even though showTitle was false, which gives back and
		// close to the user again.
		assertEquals(View.VISIBLE, a.titleBar.getVisibility());
		assertEquals("url加载失败", ShadowToast.getTextOfLatestToast());

		// The tap swaps cover and web view at once and reloads under the same 1 ms limit, so the
		// cover returns.
		a.refreshCover.performClick();
		assertEquals(View.GONE, a.refreshCover.getVisibility());
		assertEquals(View.VISIBLE, web(a).getVisibility());
		waitForCover(a); // the new load times out as well
	}

	/**
	 * Polls up to 100 rounds of a 10 ms sleep plus a main-looper drain, about one second of real
	 * time, then asserts, so a cover that never shows fails the test.
	 */
	private static void waitForCover(SysContainer2Activity a) throws InterruptedException {
		for (int i = 0; i < 100 && a.refreshCover.getVisibility() != View.VISIBLE; i++) {
			// Real time has to pass between drains for the load timeout to expire; idling the
			// looper alone does not advance it.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, a.refreshCover.getVisibility());
	}

	@Test
	public void localAssetsAreServedOnlyWhenThePageHostIsInTheStoredWhitelist() throws Exception {
		SysContainer2Activity a = open("600000", true);
		// This is a custom scheme with a query string; the answer must be the bundled
		// www/index.html.
		String asset = "SUPER_APP_FILE_LIB:///www/index.html?v=2";
		// The whitelist is stored as a JSON array of host names and includes the page host, so the
		// asset is served.
		PrefsStore.put("whitelist", "[\"shop.example\",\"m.app.example\"]", a);
		// Calls the client's shouldInterceptRequest directly, as the web view would for a request
		// from the page.
		WebResourceResponse served = shadowOf(web(a)).getWebViewClient().shouldInterceptRequest(web(a), asset);
		assertTrue(IOUtils.toString(served.getData(), "UTF-8").contains("<p>index</p>"));

		PrefsStore.put("whitelist", "[\"shop.example\"]", a);
		// Once the page host is no longer listed, the answer is null and the web view would load
		// the URL itself.
		assertNull(shadowOf(web(a)).getWebViewClient().shouldInterceptRequest(web(a), asset));
	}
}
