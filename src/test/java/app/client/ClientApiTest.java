package app.client;

import static org.junit.Assert.*;

import android.app.Application;

import app.http.TestServers;

import com.bellelor.android.phhs.vo.Coupon;
import com.bellelor.android.phhs.vo.StoreLocation;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The client classes against the local server: signed GET, JSON POST, DELETE, a refused signature. */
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
	public void storesWithinTheRadiusComeBackParsed() throws Exception {
		Reply reply = new Reply();
		StoreService.getInstance().requestStores(app, null, 121.4737, 31.2304, 3000.0, null, reply);
		String[] data = StoreService.getInstance().parseStoresResponse(app, reply.await().body, 0);
		TreeSet<String> codes = new TreeSet<String>();
		for (StoreLocation s : StoreService.getInstance().parseStores(app, data[1], 121.4737, 31.2304)) codes.add(s.getCode());
		assertEquals("[SH001, SH002]", codes.toString());
	}

	@Test
	public void couponsOfACategoryComeBackParsed() throws Exception {
		Reply reply = new Reply();
		CouponService coupons = CouponService.getInstance();
		coupons.requestCoupons(app, 2, 12, reply);
		String[] data = coupons.parseCoupons(app, reply.await().body, 0, 12);
		List<Long> ids = new ArrayList<Long>();
		for (Coupon c : coupons.filterCoupons(coupons.parseDayparts(app, data[1]), 2, 12)) ids.add(c.getCouponId());
		assertEquals(Arrays.asList(103L), ids);
	}

	@Test
	public void loginWithSmsCodeThenDeleteAMessage() throws Exception {
		UserApi users = UserApi.getInstance();
		Reply sms = new Reply();
		users.requestSmsCode(app, PHONE, null, sms);
		assertEquals("0", users.parseSmsCodeResult(app, sms.await().body, 0)[0]);
		Reply login = new Reply();
		users.loginByPassword(app, PHONE, "123456", server.lastSmsCode(PHONE), null, login);
		assertEquals("0", users.parseLoginResult(app, login.await().body, 0, "123456")[0]);
		String token = users.getCurrentUser(app).getToken();
		assertNotNull(token);

		Reply delete = new Reply();
		AppDataService.getInstance().deleteMessage(app, "m1", token, delete);
		String[] result = users.parseDataObjectResponse(app, delete.await().body, 0);
		assertEquals("0", result[0]);
		assertEquals(2, new JSONObject(result[1]).getInt("total"));
		assertEquals("deleted", server.messageState("m1"));
		assertEquals("unread", server.messageState("m2"));
	}

	@Test
	public void wrongPasswordAndRefusedSignature() throws Exception {
		Reply wrong = new Reply();
		UserApi.getInstance().loginByPassword(app, PHONE, "nope", null, null, wrong);
		assertEquals("400007", UserApi.getInstance().parseLoginResult(app, wrong.await().body, 0, null)[0]);

		server.setClientKey("phhs-android", "another-secret");
		Reply refused = new Reply();
		UserApi.getInstance().checkPhoneRegistered(app, PHONE, refused);
		assertNull(refused.await().body);
		assertTrue(refused.error.getMessage(), refused.error.getMessage().contains("400100"));
	}
}
