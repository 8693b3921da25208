/*
 * Watches SmartMobile start from SplashAct through the status messages of its initialization
 * listener. listen() must be registered before the splash is built and the main looper runs, or
 * early messages are lost. It records each created service name in order, the names of services
 * that became ready, and whether onReady was called. run() alternates short sleeps with idling the
 * main looper, so that background work and posted callbacks both move forward. One test calls
 * registerInitListener and expects the app to load once; the other does not, and expects the
 * splash to stay with nothing started.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bellelor.mos.R;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.App;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.service.IAppManager;
import com.hp.smartmobile.service.SmartMobileService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Creation must happen in exactly this order; readiness is compared as a set, because services
	 * can become ready in any order.
	 */
	private static final List<String> SERVICES = Arrays.asList("APP_SERVICE", "DOWNLOAD_SERVICE",
			"RESOURCE_SERVICE", "UI_SERVICE", "SINA_WEIBO_SERVICE", "TENCENT_WEIXIN_SERVICE",
			"TENCENT_QQ_SERVICE", "TENCENT_QQPAY_SERVICE", "SMARTMOBILEALIPAY_MANAGER",
			"SMARTMOBILEUTIL_MANAGER", "STORAGE_SERVICE", "LOG_SERVICE", "MOBILET_SERVICE",
			"OTHER_SERVICE", "USAGEPROFILE_SERVICE", "CRASH_REPORT_SERVICE");

	private final List<String> created = new ArrayList<String>();
	private final List<String> ready = new ArrayList<String>();
	private boolean allReady;

	/** Collects the start's status messages; registered before the main looper first runs. */
	private void listen() {
		SmartMobile.singleton().registerInitializationListener(new SmartMobileService.OnStatusChangeListener() {
			public void onReady(SmartMobileService service) { allReady = true; }
			// A failed start fails the test from inside the callback, which the looper runs while
			// the test is idling it.
			public void onFail(Exception e) { fail(e.toString()); }
			public void onStatusChange(Status status) {
				String m = status.getMessage();
				// Drops the 7-character "Create " prefix and the last 9 characters, keeping the
				// service name.
				if (m.startsWith("Create ")) created.add(m.substring(7, m.length() - 9));
				// " is ready." is 10 characters; what is left is the service name.
				if (m.endsWith(" is ready.")) ready.add(m.substring(0, m.length() - 10));
			}
		});
	}

	/**
	 * Each step sleeps 20 ms and then runs what the main looper has pending, so 500 steps is about
	 * 10 s.
	 */
	private static void run(int steps) throws InterruptedException {
		for (int i = 0; i < steps; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void allServicesReadyThenInitListenerLoadsTheApp() throws Exception {
		listen();
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		// The init listener is registered explicitly; the second test leaves it out, and then
		// nothing is loaded.
		splash.registerInitListener();
		// Polls until the listener has loaded the app once (retryCount stops being 0), for at most
		// 500 steps.
		for (int i = 0; i < 500 && splash.retryCount == 0; i++) {
			run(1);
		}
		assertEquals(SERVICES, created);
		assertEquals(new HashSet<String>(SERVICES), new HashSet<String>(ready));
		assertTrue(allReady);
		// The app is loaded exactly once.
		assertEquals(1, splash.retryCount);
		App app = ((IAppManager) SmartMobile.singleton().getServiceLocator().lookupService("APP_SERVICE")).getApp("PHHS_MOS");
		assertEquals("1.0", app.getVersion());
		// The loaded app's directory holds www/index.html.
		assertTrue(new File(app.getPath(), "www/index.html").isFile());
	}

	@Test
	public void splashShowsItsLayoutAndStaysWithTheRealSignatureCheck() throws Exception {
		listen();
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		View bar = splash.findViewById(R.id.pbDownloading);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// Waits only for the services to be ready; the splash's init listener is not registered
		// here.
		for (int i = 0; i < 500 && !allReady; i++) {
			run(1);
		}
		assertTrue(allReady);
		// Ten more steps let any pending work run, so that the checks below see a settled splash.
		run(10);
		assertEquals(0, splash.retryCount);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		assertFalse(splash.isFinishing());
		// Nothing is started and the progress bar stays invisible, so the splash stays on screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
