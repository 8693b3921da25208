/*
 * Starts MainActivity the way the splash does, only after SmartMobile reports every service ready.
 * The tests check four things: that the bundled page loads and a plugin call answers through the
 * Cordova bridge; that coming back after more than 30 minutes in the background restarts the
 * splash; that debug mode loads the configured index URL and obeys console commands; and that on a
 * later start the splash dialog shows until the page stops it. The sm.debugMode property is
 * cleared after each test.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.bellelor.mos.R;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.hp.smartmobile.ui.SplashProgressDialog;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This is the bundled page loaded when debug mode is off.
	 */
	private static final String PAGE = "file:///android_asset/smartMobile/www/index.html";

	@After
	public void debugOff() {
		// System properties last for the whole JVM, so debug mode would otherwise carry over into
		// the next test.
		System.clearProperty("sm.debugMode");
	}

	/** The start's report that every service is ready (the bound ones connect through the main looper). */
	public static void awaitReady() throws InterruptedException {
		// A one-element array lets the anonymous listener set the flag from inside its callback.
		final boolean[] ready = {false};
		SmartMobile.singleton().registerInitializationListener(new SmartMobileService.OnStatusChangeListener() {
			public void onReady(SmartMobileService service) { ready[0] = true; }
			// A failed start fails the test right away, from inside the callback.
			public void onFail(Exception e) { fail(e.toString()); }
			public void onStatusChange(Status status) { }
		});
		// Up to 500 rounds of 20 ms. Each drain of the main looper lets bound services deliver
		// their connections.
		for (int i = 0; i < 500 && !ready[0]; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ready[0]);
	}

	/** As the splash does: MainActivity is started once the start reports every service ready. */
	static ActivityController<MainActivity> start() throws InterruptedException {
		awaitReady();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// Here the timeout is put as an int extra, whereas the container tests pass a string.
		return Robolectric.buildActivity(MainActivity.class, intent.putExtra("loadurltimeoutvalue", 600000)).setup();
	}

	/**
	 * The storage service's properties hold the first-time and background-time markers that the
	 * tests set and read.
	 */
	private static IStorageManager storage() {
		return (IStorageManager) SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
	}

	@Test
	public void behindTheSignatureCheckLoadsTheBundledPageAndAPluginAnswersThroughTheBridge() throws Exception {
		// a certificate not the app's: the check finishes the activity, and onCreate goes on as written
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		MainActivity main = start().get();
		assertTrue(main.isFinishing());
		ShadowWebView web = shadowOf(main.appView());
		assertEquals(PAGE, web.getLastLoadedUrl());
		assertNotNull(MainActivity.tencent);
		assertNotNull(storage().getProperty("KEY_MAIN_FIRSTTIME")); // the user report went to LOG_SERVICE

		// cordova.js opens the bridge from the page, then a plugin call answers into the page
		assertTrue(web.getWebChromeClient() instanceof ConsoleLogChromeClient);
		// A "gap_init:1" prompt through the chrome client is how cordova.js opens the bridge; the
		// result receiver does nothing.
		web.getWebChromeClient().onJsPrompt(main.appView(), PAGE, "", "gap_init:1", new JsPromptResult(r -> { }));
		// exec takes the service, the action, a callback id and the JSON arguments, and the dial
		// action starts a tel: intent.
		main.appView().pluginManager.exec("PhoneService", "dail", "PhoneService1", "[{\"number\":\"10086\"}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("tel:10086"), shadowOf(main).getNextStartedActivity().getData());
		// The answer comes back as a javascript: URL that calls cordova.callbackFromNative with
		// the callback id and success true. The message argument prints the actual URL if the
		// check fails.
		assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith(
				"javascript:cordova.callbackFromNative('PhoneService1',true,1,[{\"result\":0"));
	}

	@Test
	public void returningAfterThirtyMinutesInTheBackgroundRestartsTheSplash() throws Exception {
		ActivityController<MainActivity> c = start();
		c.pause();
		// The time is written after pause, so resume reads the test's value: 29 × 60 × 1000 =
		// 1,740,000 ms ago, under the 30-minute limit.
		storage().setProperty("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis() - 29 * 60 * 1000));
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(c.get()).getNextStartedActivity());
		// Resume clears the stored background time once it has been read.
		assertNull(storage().getProperty("KEY_MAIN_BACKGROUNDTIME"));

		c.pause();
		// At 31 minutes ago the limit is passed, so resume starts SplashAct and finishes the main
		// screen.
		storage().setProperty("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000));
		c.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(SplashAct.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void debugModeLoadsTheIndexUrlAndAConsoleCommandReloadsByBroadcast() throws Exception {
		System.setProperty("sm.debugMode", "true");
		MainActivity main = start().get();
		ShadowWebView web = shadowOf(main.appView());
		// In debug mode the configured index URL is loaded instead of the bundled page.
		assertEquals(AppConfig.getInstance().getIndexUrl(), web.getLastLoadedUrl());

		EditText input = (EditText) main.findViewById(R.id.debug_input);
		input.setText("r");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		shadowOf(Looper.getMainLooper()).idle();
		// "r" reloads the web view once and clears the input.
		assertEquals(1, web.getReloadInvocations());
		assertEquals("", input.getText().toString());

		// "load <url>" loads the URL that follows the space.
		input.setText("load " + PAGE);
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PAGE, web.getLastLoadedUrl());
	}

	@Test
	public void aLaterStartShowsTheStartSplashUntilThePageStopsIt() throws Exception {
		// A stored KEY_GUIDE_FIRSTTIME marks this as a later start, so the splash dialog is shown.
		storage().setProperty("KEY_GUIDE_FIRSTTIME", "1");
		MainActivity main = start().get();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash instanceof SplashProgressDialog && splash.isShowing());
		assertNotNull(splash.findViewById(R.id.pbDownloading));

		// The bridge has to be opened before the page's stopSplash call can reach the plugin,
		// which dismisses the dialog.
		shadowOf(main.appView()).getWebChromeClient().onJsPrompt(main.appView(), PAGE, "", "gap_init:1", new JsPromptResult(r -> { }));
		main.appView().pluginManager.exec("YumUIWidget", "stopSplash", "YumUIWidget1", "[]");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.isShowing());
	}
}
