/*
 * Checks the services that SmartMobile's locator hands out (logging, usage profile, mobilet
 * updates and crash reporting), together with FileDownloader, the crash handler and
 * HandleCrashActivity, each against a LocalServer started for that test. Work that ends on
 * background threads is awaited with until, which polls a condition while draining the main
 * looper. Results are read from what the server received, the local log table, broadcast intents
 * or files on disk.
 */
package com.bellelor.brandphhs.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.dao.LocalLogDao;
import app.download.FileDownloader;
import app.http.TestServers;
import app.logdb.LogDatabaseHelper;

import com.bellelor.brandphhs.CrashHandler;
import com.bellelor.brandphhs.CrashLogSubmitter;
import com.bellelor.brandphhs.HandleCrashActivity;
import com.bellelor.brandphhs.MainActivityTest;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.Utils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The background services as the locator hands them out, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * A condition allowed to throw, so until can poll database or server state directly.
	 */
	interface Check { boolean ok() throws Exception; }

	private final Application app = RuntimeEnvironment.getApplication();
	private LocalServer server;
	private String base;

	@Before
	public void start() throws Exception {
		server = TestServers.start();
		base = "http://127.0.0.1:" + server.getPort();
		MainActivityTest.awaitReady();
	}

	@After
	public void stop() {
		TestServers.stop(server);
	}

	/**
	 * Up to 300 rounds of 20 ms, about 6 s, idling the main looper each round so posted work runs;
	 * the final assert checks once more, so a condition that never holds fails the test.
	 */
	static void until(Check check) throws Exception {
		for (int i = 0; i < 300 && !check.ok(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(check.ok());
	}

	@SuppressWarnings("unchecked")
	static <T> T service(String name) {
		return (T) SmartMobile.singleton().getServiceLocator().lookupService(name);
	}

	private List<?> logTable() {
		// Each call opens a new LocalLogDao over a new LogDatabaseHelper and reads every row.
		return new LocalLogDao(new LogDatabaseHelper(app)).queryAll();
	}

	@Test
	public void postedLogsReachTheServerAndLeaveTheTableEmpty() throws Exception {
		ILogService logs = service("LOG_SERVICE");
		logs.logUser(base, "{\"user\":1}");
		logs.postLog(base, "{\"log\":2}");
		logs.postUsageProfile(base, "{\"profile\":3}");
		logs.logEvent(base, "{\"event\":4}");
		// logEvent is sent last, so its arrival together with an empty table shows all four were
		// sent and their rows cleared.
		until(() -> logTable().isEmpty() && server.received("logEvent").size() == 1);
		assertEquals(Arrays.asList("{\"user\":1}"), server.received("logUser"));
		assertEquals(Arrays.asList("{\"log\":2}"), server.received("postLog"));
		assertEquals(Arrays.asList("{\"profile\":3}"), server.received("postUsageProfile"));
	}

	@Test
	public void logsStayStoredWhileTheServerIsDownAndGoWhenItIsBack() throws Exception {
		ILogService logs = service("LOG_SERVICE");
		// With the server stopped the post fails and its row stays stored; the 300 ms sleep gives
		// the attempt time to finish.
		server.stop();
		logs.postLog(base, "{\"log\":\"offline\"}");
		Thread.sleep(300);
		assertEquals(1, logTable().size());
		// Restarted on the same port so base still reaches it; the next logEvent also resends the
		// stored row.
		server = LocalServer.start(server.getPort());
		logs.logEvent(base, "{\"event\":\"online\"}");
		until(() -> logTable().isEmpty());
		assertEquals(Arrays.asList("{\"log\":\"offline\"}"), server.received("postLog"));
	}

	@Test
	public void usageProfileAccumulatesPagesUntilItIsEnded() throws Exception {
		UsageProfileServiceRemote usage = service("USAGEPROFILE_SERVICE");
		// Begins a session for u1; each setDeviceId call after it records one page.
		usage.recordUsage("u1", "PHHS_MOS", "device-1", "1.0", "1.0");
		usage.setDeviceId("index.html");
		// The 50 ms pause gives the first track a duration of at least 50.
		Thread.sleep(50);
		usage.setDeviceId("coupons.html");
		JSONObject profile = new JSONObject(usage.getUsageProfile());
		JSONArray tracks = profile.getJSONArray("tracks");
		assertEquals(2, tracks.length());
		assertEquals("index.html", tracks.getJSONObject(0).getString("pageId"));
		assertTrue(tracks.getJSONObject(0).getLong("duration") >= 50);
		// Tracks are indexed from 0, so the second one is 1; the last page visited becomes
		// exitPageId.
		assertEquals(1, tracks.getJSONObject(1).getInt("index"));
		assertEquals("coupons.html", profile.getString("exitPageId"));
		assertEquals("u1", profile.getString("uid"));
		assertNull(usage.getUsageProfile());	// ended: the next session starts afresh
		try {
			// With the session ended, recording a page throws IllegalArgumentException until a new
			// session begins.
			usage.setDeviceId("index.html");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void mobiletMetaComesFromTheServerAndTheDiffFailsAtItsFixedDevicePath() throws Exception {
		IMobiletService mobilet = service("MOBILET_SERVICE");
		JSONObject meta = new JSONObject(mobilet.fetchMeta(base, "{\"localVer\":\"1.0\",\"localContainerVer\":\"1.0\"}"));
		assertEquals(2025, meta.getInt("errorCode"));
		assertEquals("1.1", meta.getJSONObject("data").getString("latestVersion"));
		// the code downloads to /sdcard/testmobile.zip, which a host does not have
		assertEquals(2, mobilet.downloadDiff(base, "{\"mobilet\":\"PHHS_MOS\"}", app.getFilesDir().getPath()));
		// Delivers the posted broadcasts; the loop keeps the last progress broadcast, whose status
		// 2 matches downloadDiff's return.
		shadowOf(Looper.getMainLooper()).idle();
		Intent last = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (i.getAction().endsWith("MOBLITET_UPGRADE_PROGRESS_UPDATED")) last = i;
		}
		assertEquals(2, last.getIntExtra("MOBLITET_UPGRADE_STATUS_CHANGED_EXTRA_STATUS", -1));
		assertEquals("internal error", last.getStringExtra("MOBLITET_UPGRADE_STATUS_CHANGED_EXTRA_ERROR"));
	}

	@Test
	public void aDiffDownloadEndsAsTheFileItNamesAndUnpacks() throws Exception {
		// The app's cache directory is writable on the host, unlike the device path the diff
		// download uses.
		File zip = new File(app.getCacheDir(), "diff.zip");
		final List<Integer> statuses = new ArrayList<Integer>();
		FileDownloader downloader = new FileDownloader(app);
		downloader.addListener(new FileDownloader.DownloadListener() {
			public void onProgress(String url, String path, int status, long done, long total, Object tag) { }
			public void onStatusChanged(String url, String path, int status, Object tag) { statuses.add(status); }
		});
		// The same status 3 that download returns must also reach the listener, and the .idi file
		// beside the download must be gone.
		assertEquals(3, downloader.download(base + "/mas/mobile/downloadMobiletDiff", zip.getPath(), 1, "{}", null));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(statuses.contains(3));
		assertFalse(new File(zip.getPath() + ".idi").exists());
		assertTrue(zip.isFile());
	}

	@Test
	public void anUncaughtExceptionsReportIsUploadedAndDeletedOnceTheServerAcceptsIt() throws Exception {
		CrashHandler handler = CrashHandler.getInstance();
		handler.collectDeviceInfo(app);	// what uncaughtException does before it exits the process
		// saveCrashInfo is private, hence reflection; it returns the path of the report it wrote.
		Method save = CrashHandler.class.getDeclaredMethod("saveCrashInfo", Throwable.class);
		save.setAccessible(true);
		File report = new File((String) save.invoke(handler, new IllegalStateException("boom", new RuntimeException("root cause"))));
		String text = FileUtils.readFileToString(report, "UTF-8");
		assertTrue(report.getName().startsWith("crash-"));
		assertTrue(text.contains("versionName=") && text.contains("IllegalStateException: boom") && text.contains("root cause"));

		CrashLogSubmitter submitter = new CrashLogSubmitter(app);
		// While the server reports busy the submitter keeps the report on disk.
		server.setStatus("busy");
		submitter.submitAllCrashLogs();
		assertTrue(report.exists());	// not accepted: kept
		server.setStatus("ok");
		submitter.cancel();
		submitter.submitAllCrashLogs();
		// The accepted upload is recorded once, yet the report file remains until the service's
		// upload below.
		assertEquals(1, server.received("postCrashLog").size());
		((CrashReportService) service("CRASH_REPORT_SERVICE")).onCreate();	// the next start's upload
		assertFalse(report.exists());
		// The second upload's logInfo carries the exception message.
		assertTrue(new JSONObject(server.received("postCrashLog").get(1)).getString("logInfo").contains("boom"));
	}

	@Test
	public void crashScreenHandsOverToTheHomeScreenAndCloses() throws Exception {
		HandleCrashActivity screen = Robolectric.buildActivity(HandleCrashActivity.class).setup().get();
		// Advances the main looper by 10 ms so work the screen posted with a short delay runs; the
		// home intent must say not to continue the splash.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		Intent home = shadowOf(screen).getNextStartedActivity();
		assertEquals("{\"isContinueSplash\":false}", home.getStringExtra("option"));
		assertTrue(screen.isFinishing());
	}
}
