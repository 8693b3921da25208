/*
 * Checks that a failure on the request thread reaches the caller's callback. The local server is
 * set to expect a different key for the client, so the phone-registration check is refused. The
 * test waits on a latch for either callback, then expects no body and an error whose message holds
 * the server's code. Before each test, setup starts the server and points the settings at it;
 * teardown stops it.
 */
package app.client;

import static org.junit.Assert.*;

import android.app.Application;

import app.http.TestServers;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client classes against the local server: a request whose signature the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class ClientApiTest {
	static final String PHONE = "13800000001";
	LocalServer server;
	Application app;

	/** The answer a request thread hands back: the body, or the failure. */
	static class Reply implements HttpResponseCallback {
		final CountDownLatch done = new CountDownLatch(1);
		String body;
		HttpException error;

		public void onSuccess(String response) { body = response; done.countDown(); }

		public void onFailure(HttpException e) { error = e; done.countDown(); }

		/**
		 * Fails the test if neither callback fires within 10 seconds. It returns this so a field
		 * can be read straight after.
		 */
		Reply await() throws InterruptedException {
			assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = TestServers.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestServers.stop(server);
	}

	@Test
	public void aRefusedSignatureReachesTheCallerAsAFailure() throws Exception {
		server.setClientKey("phhs-android", "another-secret");
		Reply refused = new Reply();
		UserApi.getInstance().checkPhoneRegistered(app, PHONE, refused);
		assertNull(refused.await().body);
		assertTrue(refused.error.getMessage(), refused.error.getMessage().contains("400100"));
	}
}
