/*
 * Drives the file transfer plugin through the PluginPage rule: call returns an answer at once,
 * while exec returns a callback id whose result answer waits for. The first test shows that a
 * missing download path fails with 504, and that a full download from the test server leaves a
 * JPEG file on disk. The second test sets the sm.serverPort property to a local socket that sends
 * its body slowly, then checks that only one download runs at a time and that cancelling answers
 * the pending download with -2.
 */
package com.bellelor.brandphhs;

import static com.bellelor.brandphhs.PluginPage.until;
import static org.junit.Assert.*;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ServiceInfo;
import com.hp.smartmobile.service.IResourceManager;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** YumFileTransfer (SMFileTransfer under the name the page uses): the server's invokeStream image. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferPluginTest {
	/**
	 * Both are the argument arrays in the loose JSON the page sends: DOWNLOAD names the resource,
	 * and TASK names the thread id that the progress and cancel calls refer to.
	 */
	private static final String DOWNLOAD = "[{url:'photo'}]", TASK = "[{threadId:'99'}]";
	@Rule
	public final PluginPage page = new PluginPage();

	@Test
	public void aDownloadCompletesWithTheServersImage() throws Exception {
		// The download path sits on the shared service info of the resource service, so setting it
		// here affects every caller until it is put back.
		ServiceInfo si = ((IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE")).getServiceInfo();
		String dir = si.getDownloadPath();
		si.setDownloadPath(null);
		assertEquals(504, page.call("YumFileTransfer", "download", DOWNLOAD).getInt("result"));
		si.setDownloadPath(dir);

		JSONObject done = page.call("YumFileTransfer", "download", DOWNLOAD);
		// page.ok holds whether the last answer came through the success callback.
		assertTrue(page.ok);
		byte[] jpeg = Files.readAllBytes(new File(done.getJSONObject("content").getString("filename")).toPath());
		// The first two bytes are combined big-endian, as 0xFF << 8 | 0xD8 = 0xFFD8, and this must
		// equal the JPEG start marker.
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);	// the image whole: download() checks no header
		assertEquals(750, page.call("YumFileTransfer", "getDownloadProgress", TASK).getInt("result"));
	}

	@Test
	public void aCancelledDownloadStopsAndAnswersMinusTwo() throws Exception {
		// Port 0 takes any free port, and the socket listens only on the loopback address with a
		// backlog of 1.
		try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("sm.serverPort", String.valueOf(slow.getLocalPort()));
			new Thread(() -> {
				try (Socket s = slow.accept(); OutputStream out = s.getOutputStream()) {
					// The headers promise 1,000,000 bytes, but the loop sends 20 × 40000 = 800000
					// bytes over about two seconds, so the download cannot finish before the
					// cancel.
					out.write("HTTP/1.1 200 OK\r\nContent-Type: image/jpeg\r\nContent-Length: 1000000\r\n\r\n".getBytes("UTF-8"));
					for (int i = 0; i < 20; i++, Thread.sleep(100)) out.write(new byte[40000]);
					// This read blocks until the client closes the connection, so the socket stays
					// open for the whole transfer.
					s.getInputStream().read();
				} catch (Exception e) {
					// the client let go
				}
			}).start();
			// exec returns the callback id without waiting, so the download keeps running while
			// the calls below are made.
			String download = page.exec("YumFileTransfer", "download", DOWNLOAD);
			// A second download asked for while the first runs is answered -1 at once.
			assertEquals(-1, page.call("YumFileTransfer", "download", DOWNLOAD).getInt("result"));	// one at a time
			// Waits until bytes have arrived, so the cancel hits a transfer that is actually
			// running.
			assertTrue(until(() -> page.call("YumFileTransfer", "getDownloadProgress", TASK).getDouble("content") > 0));
			assertEquals(0, page.call("YumFileTransfer", "cancelDownload", TASK).getInt("result"));
			// The first download's pending answer arrives only after the cancel, and it carries
			// -2.
			assertEquals(-2, page.answer(download).getInt("result"));
			assertFalse(page.ok);
		}
	}
}
