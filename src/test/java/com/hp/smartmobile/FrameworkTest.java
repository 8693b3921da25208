/*
 * Exercises parts of the smartmobile framework under Robolectric. It covers the service locator's
 * status events, the download manager against a local com.sun.net.httpserver server, a zip round
 * trip through Utils, and proxy choice from sm.* system properties. The server field holds
 * whichever server a test started last. tearDown stops that server and clears the four properties,
 * so settings do not carry into later tests.
 */
package com.hp.smartmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.domain.Status;
import com.hp.smartmobile.net.HttpClientProxy;
import com.hp.smartmobile.platform.AndroidContext;
import com.hp.smartmobile.service.DefaultServiceLocator;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.hp.smartmobile.service.impl.SmartMobileDownloadManager;
import com.hp.smartmobile.service.impl.SmartMobileStorageManager;
import com.hp.smartmobile.service.impl.SmartMobileUIManager;
import com.hp.smartmobile.service.impl.SmartMobileUtilManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private HttpServer server;

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty("sm.customProxy");
		System.clearProperty("sm.proxyAddress");
		System.clearProperty("sm.proxyPort");
		System.clearProperty("sm.noProxyHost");
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void locatorReportsReadyOnceAllServicesAreReady() throws Exception {
		AndroidContext ctx = new AndroidContext(app());
		DefaultServiceLocator locator = new DefaultServiceLocator();
		locator.registerService("UI_SERVICE", new SmartMobileUIManager(ctx));
		locator.registerService("SMARTMOBILEUTIL_MANAGER", new SmartMobileUtilManager(ctx));
		locator.registerService("STORAGE_SERVICE", new SmartMobileStorageManager(ctx));
		final List<String> events = new ArrayList<String>();
		SmartMobileService.OnStatusChangeListener listener = new SmartMobileService.OnStatusChangeListener() {
			// The service is turned into text, so an onReady with a null service is recorded as
			// "ready null".
			public void onReady(SmartMobileService service) { events.add("ready " + service); }
			public void onFail(Exception e) { events.add("fail"); }
			public void onStatusChange(Status status) { events.add(status.getMessage()); }
		};
		locator.loadServices(listener);
		// Polls for up to 100 rounds of 20 ms, about two seconds, since readiness may be reported
		// after loadServices returns.
		for (int i = 0; i < 100 && !events.contains("ready null"); i++) {
			Thread.sleep(20);
		}
		assertTrue(events.toString(), events.contains("STORAGE_SERVICE is ready."));
		// "ready null" must be the last event: for [a, b, "ready null"], 3 - 2 = 1.
		assertEquals(1, events.size() - events.indexOf("ready null"));
		assertEquals("ready null", events.get(events.size() - 1));
		// a second load counts from zero again
		events.clear();
		locator.loadServices(listener);
		for (int i = 0; i < 100 && !events.contains("ready null"); i++) {
			Thread.sleep(20);
		}
		assertTrue(events.toString(), events.contains("ready null"));
		// Equal first and last index means the second load reports ready exactly once.
		assertEquals(events.indexOf("ready null"), events.lastIndexOf("ready null"));
	}

	private int serve(final byte[] body, final int status) throws Exception {
		// Port 0 lets the system pick a free port; the chosen one is returned.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every path gets the same status and a body of fixed length.
			exchange.sendResponseHeaders(status, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		return server.getAddress().getPort();
	}

	private List<Download> downloadStream(byte[] body, int status, String path) throws Exception {
		int port = serve(body, status);
		SmartMobileDownloadManager manager = new SmartMobileDownloadManager(new AndroidContext(app())) {
			{
				// The manager is set up with onCreate from an instance initializer before any
				// download starts.
				onCreate();
			}
		};
		final List<Download> updates = new ArrayList<Download>();
		manager.downloadStream("http://127.0.0.1:" + port + "/file", path, new IDownloadManager.DownloadListener() {
			public void onDownloadStatusUpdated(Download download) { updates.add(download); }
		}, null, 0);
		// Running the main looper's pending work delivers any updates posted there before the list
		// is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return updates;
	}

	@Test
	public void streamDownloadStripsZeroHeaderAndCompletes() throws Exception {
		// Forty zero bytes then "hello": the saved file must hold only "hello", with status 1
		// first and status 3 at progress 100 last.
		byte[] body = new byte[40 + 5];
		System.arraycopy("hello".getBytes("UTF-8"), 0, body, 40, 5);
		String dir = app().getCacheDir().getAbsolutePath();
		List<Download> updates = downloadStream(body, 200, dir);
		assertEquals(1, updates.get(0).getStatus());
		Download last = updates.get(updates.size() - 1);
		assertEquals(3, last.getStatus());
		assertEquals(100, last.getProgress());
		assertEquals("hello", new String(Files.readAllBytes(new File(last.getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void streamDownloadFailsOnBadHeaderOrHttpError() throws Exception {
		byte[] body = new byte[45];
		// A non-zero byte inside the first 40 must end in status 4 with the header error.
		body[3] = 1;
		String dir = app().getCacheDir().getAbsolutePath();
		List<Download> failed = downloadStream(body, 200, dir);
		Download last = failed.get(failed.size() - 1);
		assertEquals(4, last.getStatus());
		assertEquals("check header bytes fail!", last.getError());
		// Stopped here because serve replaces the server field, and tearDown stops only the last
		// server.
		server.stop(0);
		// With all header bytes zero, a 404 alone must still end in status 4.
		List<Download> updates = downloadStream(new byte[45], 404, dir);
		assertEquals(4, updates.get(updates.size() - 1).getStatus());
	}

	@Test
	public void downloadFoundCompleteLeavesTheOthersRunning() throws Exception {
		byte[] body = new byte[100000];	// more than the client reads ahead, so the abort leaves some unread
		CountDownLatch started = new CountDownLatch(1), release = new CountDownLatch(1);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// With the default executor, handlers run one at a time on the server's own thread, so the
		// blocked /slow handler would hold up /done.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			if (exchange.getRequestURI().getPath().equals("/slow")) {
				// Sends 1000 bytes, signals that the transfer is under way, and holds back the
				// rest until release.
				out.write(body, 0, 1000);
				out.flush();
				started.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				out.write(body, 1000, body.length - 1000);
			} else {
				out.write(body);
			}
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		SmartMobileDownloadManager manager = new SmartMobileDownloadManager(new AndroidContext(app())) {
			{
				onCreate();
			}
		};
		File dir = new File(app().getCacheDir(), "downloads");
		dir.mkdirs();
		// "done" already exists at full length in the target folder before /done is requested.
		Files.write(new File(dir, "done").toPath(), body);	// downloaded in full before
		final List<Download> slow = new ArrayList<Download>(), done = new ArrayList<Download>();
		// The /slow download runs on its own thread and is joined later, so it is still
		// mid-transfer when /done starts.
		Thread other = new Thread(() -> manager.download(url + "/slow", dir.getPath(), download -> slow.add(download), "slow", false, null, 0));
		other.start();
		started.await();
		manager.download(url + "/done", dir.getPath(), download -> done.add(download), "done", false, null, 0);
		// Released only after /done has been handled, so the /slow transfer must finish on its
		// own.
		release.countDown();
		other.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, done.get(done.size() - 1).getStatus());
		assertEquals(3, slow.get(slow.size() - 1).getStatus());
		// The slow file at full length shows that handling /done did not cut it short.
		assertEquals(body.length, new File(dir, "slow").length());
	}

	@Test
	public void zipFolderKeepsTheFoldersInside() throws Exception {
		File src = new File(app().getCacheDir(), "tozip"), out = new File(app().getCacheDir(), "unzipped");
		for (String folder : new String[] {"a", "b/c"}) {
			new File(src, folder).mkdirs();
			Files.write(new File(src, folder + "/x.txt").toPath(), folder.getBytes("UTF-8"));
		}
		File zip = new File(app().getCacheDir(), "folder.zip");
		// Zipping then unzipping must keep nested folders: b/c/x.txt comes back at the same path
		// with its content.
		Utils.zipFolder(src.getPath(), zip.getPath());
		Utils.unzipFile(zip.getPath(), out.getPath());
		assertEquals("a", new String(Files.readAllBytes(new File(out, "a/x.txt").toPath()), "UTF-8"));
		assertEquals("b/c", new String(Files.readAllBytes(new File(out, "b/c/x.txt").toPath()), "UTF-8"));
	}

	@Test
	public void noProxyHostsMatchWholeNamesWithOneLabelWildcards() throws Exception {
		System.setProperty("sm.customProxy", "true");
		System.setProperty("sm.proxyAddress", "proxy.local");
		System.setProperty("sm.proxyPort", "3128");
		// Hosts are separated by semicolons; *.example.com matches exactly one label, so
		// api.example.com bypasses the proxy while a.b.example.com and example.com do not.
		System.setProperty("sm.noProxyHost", "*.example.com;localhost");
		HttpClientProxy client = Utils.getHttpClient(app());
		assertEquals(Proxy.NO_PROXY, client.getProxy(new URL("http://api.example.com/x"), app()));
		assertEquals(Proxy.NO_PROXY, client.getProxy(new URL("http://localhost/x"), app()));
		assertEquals(Proxy.Type.HTTP, client.getProxy(new URL("http://a.b.example.com/x"), app()).type());
		assertEquals(Proxy.Type.HTTP, client.getProxy(new URL("http://example.com/x"), app()).type());
		client.close();
	}
}
