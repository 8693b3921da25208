/*
 * Calls PhoneService, YumSecurityStorage, AppInfo, AppManager, OpenInAppBrowser, LogPlugin and
 * WebTrendPlugin through the page bridge, and checks what each one does. Some calls should start
 * intents; those are read from MainActivity's started-activity queue. Other calls report a result
 * code or a PluginResult status, which is read from the answer that reached the page. LogPlugin
 * and WebTrendPlugin send data to the local server, and the tests poll its received bodies. Every
 * test gets its own MainActivity and server from the rule; the one shared state it must reset is
 * the static SysContainer2Activity.instance.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bellelor.android.phhs.ui.SysContainer2Activity;
import com.bellelor.mos.R;

import java.util.Collections;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PhoneService, YumSecurityStorage, AppInfo, AppManager, OpenInAppBrowser, LogPlugin and WebTrendPlugin as the page calls them. */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	/**
	 * Each test starts with a fresh bridge, server and MainActivity.
	 */
	@Rule
	public final PluginPage bridge = new PluginPage();

	@Test
	public void smsAndEmailStartTheirIntentsAndAnSmsWithoutNumbersIsAJsonError() throws Exception {
		// The number field is a JSON array encoded as a string, and each number in it is written
		// into the smsto URI followed by ';'. So ["10086","10010"] gives smsto:10086;10010;.
		String id = bridge.exec("PhoneService", "sms", "[{\"number\":\"[\\\"10086\\\",\\\"10010\\\"]\",\"body\":\"你好\"}]");
		Intent sms = shadowOf(bridge.main).getNextStartedActivity();
		assertEquals(Uri.parse("smsto:10086;10010;"), sms.getData());
		assertEquals("你好", sms.getStringExtra("sms_body"));
		// The answer is read after the intent because answer() idles the looper again and waits
		// for the callback.
		assertEquals(0, bridge.answer(id).getInt("result"));

		// The to field is split on ';' into the EXTRA_EMAIL array.
		bridge.exec("PhoneService", "email", "[{\"to\":\"a@mail.example;b@mail.example\",\"subject\":\"订单\",\"body\":\"正文\"}]");
		// The started intent is a chooser; the mail intent itself sits in its EXTRA_INTENT.
		Intent mail = shadowOf(bridge.main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "a@mail.example", "b@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("订单", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		id = bridge.exec("PhoneService", "sms", "[{\"body\":\"你好\"}]");
		bridge.answer(id);
		// An sms with no number field is answered with status JSON_EXCEPTION, not ERROR; answer()
		// stores that ordinal in bridge.status.
		assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), bridge.status);
	}

	@Test
	public void aPersistedPropertyReadsBackUntilRemovedAndAPropertyWithoutValueIsAnError() throws Exception {
		// The value is stored as a string, but readProperty returns it parsed, so content is a
		// JSON object with n = 2.
		bridge.answer(bridge.exec("YumSecurityStorage", "persistProperty", "[{\"key\":\"cart\",\"value\":\"{\\\"n\\\":2}\"}]"));
		assertEquals(2, bridge.answer(bridge.exec("YumSecurityStorage", "readProperty", "[{\"key\":\"cart\"}]")).getJSONObject("content").getInt("n"));

		assertEquals(0, bridge.answer(bridge.exec("YumSecurityStorage", "removeProperty", "[{\"key\":\"cart\"}]")).getInt("result"));
		// Once the key is removed, reading it is answered through the ERROR status with result -1.
		JSONObject gone = bridge.answer(bridge.exec("YumSecurityStorage", "readProperty", "[{\"key\":\"cart\"}]"));
		assertEquals(PluginResult.Status.ERROR.ordinal(), bridge.status);
		assertEquals(-1, gone.getInt("result"));

		// Storing a key with no value fails with -1.
		assertEquals(-1, bridge.answer(bridge.exec("YumSecurityStorage", "persistProperty", "[{\"key\":\"cart\"}]")).getInt("result"));
	}

	@Test
	public void appInfoDescribesTheInstalledApp() throws Exception {
		// getAppInfo takes no arguments and describes the bundled app with id PHHS_MOS; its
		// sourceRoot is a directory named after that id.
		JSONObject app = bridge.answer(bridge.exec("AppInfo", "getAppInfo", "[]")).getJSONObject("content");
		assertEquals("PHHS_MOS", app.getString("id"));
		assertEquals("PHHS MOS", app.getString("label"));
		assertEquals("1.0", app.getString("version"));
		assertEquals("bundled start page", app.getString("description"));
		assertTrue(app.getString("sourceRoot").endsWith("PHHS_MOS"));
	}

	@Test
	public void appManagerOpensTitlesAndClosesTheContainerAndATitleWithNoContainerIsAnError() throws Exception {
		// instance is static and outlives any one test, so it is cleared here to make sure no
		// container is open.
		SysContainer2Activity.instance = null;
		// With no container open, setting the title fails with -1.
		assertEquals(-1, bridge.answer(bridge.exec("AppManager", "setTopAppTitle", "[{\"title\":\"活动\"}]")).getInt("result"));

		// startApp takes its options as a JSON string inside the argument array; isShowTitle is
		// absent here, yet the intent carries true.
		bridge.exec("AppManager", "startApp", "[\"{\\\"url\\\":\\\"https://m.app.example/a.html\\\",\\\"title\\\":\\\"活动\\\"}\"]");
		Intent open = shadowOf(bridge.main).getNextStartedActivity();
		assertEquals("https://m.app.example/a.html", open.getStringExtra("url"));
		assertTrue(open.getBooleanExtra("isShowTitle", false));
		// The load-timeout extra is added to the intent before the container is built from it, and
		// its value is a string.
		SysContainer2Activity container = Robolectric.buildActivity(SysContainer2Activity.class,
				open.putExtra("loadurltimeoutvalue", "600000")).setup().get();

		// Once the container exists, the title reaches its title TextView.
		assertEquals("success", bridge.answer(bridge.exec("AppManager", "setTopAppTitle", "[{\"title\":\"新品\"}]")).getString("message"));
		assertEquals("新品", ((TextView) container.findViewById(R.id.sys_container_tv1)).getText().toString());
		// stopTopApp finishes the open container.
		bridge.exec("AppManager", "stopTopApp", "[]");
		assertTrue(container.isFinishing());
	}

	@Test
	public void openInAppBrowserNeedsTitleAndIsShowTitle() throws Exception {
		// Unlike AppManager, OpenInAppBrowser starts nothing when isShowTitle is absent.
		bridge.exec("OpenInAppBrowser", "startApp", "[\"{\\\"url\\\":\\\"https://m.app.example/a.html\\\",\\\"title\\\":\\\"活动\\\"}\"]");
		assertNull(shadowOf(bridge.main).getNextStartedActivity());
		bridge.exec("OpenInAppBrowser", "startApp",
				"[\"{\\\"url\\\":\\\"https://m.app.example/a.html\\\",\\\"title\\\":\\\"活动\\\",\\\"isShowTitle\\\":false}\"]");
		Intent open = shadowOf(bridge.main).getNextStartedActivity();
		assertEquals(SysContainer2Activity.class.getName(), open.getComponent().getClassName());
		assertFalse(open.getBooleanExtra("isShowTitle", true));
	}

	@Test
	public void aPostedLogAndAPushedEventReachTheServerAndAnEventWithoutMethodIsAnError() throws Exception {
		// The log argument is a JSON string, and the server receives that string unchanged as the
		// body.
		assertEquals(0, bridge.answer(bridge.exec("LogPlugin", "postLog", "[\"{\\\"page\\\":\\\"cart\\\"}\"]")).getInt("result"));
		// Delivery is asynchronous, so this polls for up to 5 s.
		for (int i = 0; i < 500 && bridge.server.received("postLog").isEmpty(); i++) Thread.sleep(10);
		assertEquals(Collections.singletonList("{\"page\":\"cart\"}"), bridge.server.received("postLog"));

		// call is exec followed by answer; the event's fields, and its nested customData, reach
		// the server's logEvent body.
		assertEquals(0, bridge.call("WebTrendPlugin", "pushEvent",
				"[{\"method\":2,\"eventDesc\":\"加入购物车\",\"eventPath\":\"/cart\",\"eventType\":\"cart\",\"customData\":{\"sku\":7}}]").getInt("result"));
		for (int i = 0; i < 500 && bridge.server.received("logEvent").isEmpty(); i++) Thread.sleep(10);
		JSONObject event = new JSONObject(bridge.server.received("logEvent").get(0));
		assertEquals(2, event.getInt("method"));
		assertEquals("加入购物车", event.getString("eventDesc"));
		assertEquals("/cart", event.getString("eventPath"));
		assertEquals(7, event.getJSONObject("customData").getInt("sku"));

		// An event with no method fails with -1.
		assertEquals(-1, bridge.call("WebTrendPlugin", "pushEvent", "[{\"eventDesc\":\"x\"}]").getInt("result"));
	}
}
