/*
 * Calls the Sys plugin through the page bridge with relaxed-JSON arguments (unquoted keys, single
 * quotes), which org.json accepts. Each answer is checked against the service or Android state it
 * reports or changes. The rule starts the server with its clock SHIFT ahead, so syncTime can be
 * told apart from the device clock. Network calls go to the rule's local server and are checked
 * through its received bodies, its status codes and page.ok. Intents are read from MainActivity's
 * queue. Brightness calls act on a SysContainerActivity opened beforehand, and their effects are
 * checked only after the main looper has run.
 */
package com.bellelor.brandphhs;

import static com.bellelor.brandphhs.PluginPage.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;

import com.bellelor.android.phhs.ui.SysContainerActivity;
import com.bellelor.android.phhs.ui.SysContainerActivityTest;
import com.bellelor.brandphhs.service.OtherServiceRemote;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.config.ServiceConfig;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.service.IResourceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowWifiInfo;

/** The Sys plugin as the page calls it (its brightness calls belong to the container). */
@RunWith(RobolectricTestRunner.class)
public class SysPluginTest {
	/**
	 * SHIFT is a compile-time constant, so it can be used here even though it is declared below.
	 */
	@Rule
	public final PluginPage page = new PluginPage(SHIFT);
	/**
	 * Three days in milliseconds: 3 × 86 400 000 = 259 200 000.
	 */
	static final long SHIFT = 3 * 86400000L;

	@Test
	public void getInfoAnswersTheResourceManagersFacts() throws Exception {
		IResourceManager rm = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		ContainerInfo ci = rm.getContainerInfo();
		JSONObject info = page.call("Sys", "getInfo", "[{}]").getJSONObject("content");
		assertEquals(ci.getDeviceId(), info.getString("deviceId"));
		assertEquals(ci.getContainerVersion(), info.getString("currentContainerVer"));
		assertEquals(ci.getMacAddress(), info.getString("macAddress"));
		// sourceRoot is the resource manager's source path with a trailing '/' added.
		assertEquals(rm.getServiceInfo().getSourcePath() + "/", info.getString("sourceRoot"));
		assertEquals(AppConfig.getInstance().getHostValue(), info.getString("downloadUrl"));
		assertEquals(ServiceConfig.getBrandClientSec(), info.getString("sec"));
	}

	@Test
	public void syncTimeAnswersTheServersTimeAndPostLogReachesTheServer() throws Exception {
		long shift = SHIFT;
		OtherServiceRemote other = (OtherServiceRemote) SmartMobile.singleton().getServiceLocator().lookupService("OTHER_SERVICE");
		// This waits until the other service has synced with the server, i.e. its time is within 5
		// s of now plus the shift; only then does syncTime answer with the shifted time.
		assertTrue(until(() -> Math.abs(other.getTime() - System.currentTimeMillis() - shift) < 5000));
		String date = page.call("Sys", "syncTime", "[{}]").getString("content");
		// The answer is a local-time "yyyy-MM-dd HH:mm:ss" string, parsed here in the default time
		// zone and checked against now plus the shift, within 5 s.
		long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE).parse(date).getTime();
		assertEquals(System.currentTimeMillis() + shift, time, 5000);

		JSONObject log = page.call("Sys", "postLog", "[{errCode:'E1',errName:'TypeError',errMsg:'x is undefined',errStack:'at a.js:1'}]");
		assertEquals(0, log.getInt("result"));
		// The error is sent in the background, so this waits until exactly one postLog body has
		// arrived, and then checks that it contains the message.
		assertTrue(until(() -> page.server.received("postLog").size() == 1));
		assertTrue(page.server.received("postLog").get(0).contains("\"x is undefined\""));
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void localeAnswersTheDevicesLocale() throws Exception {
		// The zh-rCN qualifier makes the device locale Chinese (China), which is reported as
		// zh_CN.
		assertEquals("zh_CN", page.call("Sys", "locale", "[{}]").getString("content"));
	}

	@Test
	public void getAndPostAnswerTheHttpResponseAndPassErrorsBack() throws Exception {
		// The data object is sent as the JSON body and header as request headers; a 2xx response
		// goes to the success callback (page.ok).
		JSONObject posted = page.call("Sys", "post", "[{params:{url:'" + page.base + "/mas/mobile/postLog',data:{page:'p 1'},header:{'X-Page':'1'}}}]");
		assertTrue(page.ok);
		assertEquals(200, posted.getJSONObject("content").getInt("responseStatusCode"));
		assertEquals("ok", posted.getJSONObject("content").getJSONObject("responseData").getString("status"));
		assertEquals("{\"page\":\"p 1\"}", page.server.received("postLog").get(0));

		JSONObject got = page.call("Sys", "get", "[{params:{url:'" + page.base + "/mas/mobile/syncTS'}}]").getJSONObject("content");
		// responseData holds the server's parsed JSON, which has its own responseData containing
		// currentTs.
		assertTrue(got.getJSONObject("responseData").getJSONObject("responseData").has("currentTs"));

		// A 404 goes to the error callback with result -1, but the status code is still reported.
		JSONObject missing = page.call("Sys", "get", "[{params:{url:'" + page.base + "/no/such'}}]");
		assertFalse(page.ok);
		assertEquals(-1, missing.getInt("result"));
		assertEquals(404, missing.getJSONObject("content").getInt("responseStatusCode"));

		// With the server stopped, no response comes back, and the failure is reported with status
		// code 400.
		page.server.stop();
		JSONObject unanswered = page.call("Sys", "post", "[{params:{url:'" + page.base + "/mas/mobile/postLog'}}]");
		assertFalse(page.ok);
		assertEquals(400, unanswered.getJSONObject("content").getInt("responseStatusCode"));
	}

	@Test
	public void opensUrlsSchemesAndAppsAndInstallsApks() throws Exception {
		// An https url is opened as a plain intent whose data is the url.
		assertEquals(0, page.call("Sys", "openApp", "[{url:'https://example.org/a'}]").getInt("result"));
		Intent web = shadowOf(page.main).getNextStartedActivity();
		assertEquals(Uri.parse("https://example.org/a"), web.getData());

		// A url with a scheme other than http(s) gets the BROWSABLE category, and jsonParams is
		// passed on as a JSON string extra.
		page.call("Sys", "openApp", "[{url:'other://pay',jsonParams:{order:'7'}}]");
		Intent scheme = shadowOf(page.main).getNextStartedActivity();
		assertTrue(scheme.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals("{\"order\":\"7\"}", scheme.getStringExtra("jsonParams"));

		// A package name with a classURL starts that explicit component for a result.
		page.call("Sys", "openApp", "[{url:'com.other.app',jsonParams:{classURL:'com.other.app.Main'}}]");
		IntentForResult app = shadowOf(page.main).getNextStartedActivityForResult();
		assertEquals("com.other.app.Main", app.intent.getComponent().getClassName());

		String self = page.main.getPackageName();
		// The check is true for this app's own package and false for one that is not installed;
		// classURL does not affect it.
		assertTrue(page.call("Sys", "isOpenAppEnable", "[{url:'" + self + "',jsonParams:{classURL:'x'}}]").getBoolean("content"));
		assertFalse(page.call("Sys", "isOpenAppEnable", "[{url:'com.other.app',jsonParams:{classURL:'x'}}]").getBoolean("content"));

		// A path that does not exist fails with -1; an existing file starts an install intent with
		// the APK MIME type.
		assertEquals(-1, page.call("Sys", "installApk", "[{apkPath:'/no/such.apk'}]").getInt("result"));
		File apk = File.createTempFile("new", ".apk");
		assertEquals(0, page.call("Sys", "installApk", "[{apkPath:'" + apk + "'}]").getInt("result"));
		assertEquals("application/vnd.android.package-archive", shadowOf(page.main).getNextStartedActivity().getType());
	}

	@Test
	public void isConnectToTellsWhetherWifiIsConnected() throws Exception {
		WifiManager wifi = (WifiManager) page.main.getSystemService(Context.WIFI_SERVICE);
		// Disabled Wi-Fi, and enabled Wi-Fi with no connection, both give false.
		wifi.setWifiEnabled(false);
		assertFalse(page.call("Sys", "isConnectTo", "[{}]").getBoolean("content"));
		wifi.setWifiEnabled(true);
		assertFalse(page.call("Sys", "isConnectTo", "[{}]").getBoolean("content"));
		WifiInfo connected = ShadowWifiInfo.newInstance();
		// Only a connection whose supplicant state is COMPLETED gives true.
		shadowOf(connected).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(connected);
		assertTrue(page.call("Sys", "isConnectTo", "[{}]").getBoolean("content"));
	}

	/** setBrightness / getBrightness act on the open container (HomeActivity.containerActivity). */
	@Test
	public void brightnessCallsGoToTheOpenContainer() throws Exception {
		// Opens a container, which the brightness calls act on.
		SysContainerActivity c = SysContainerActivityTest.open(SysContainerActivityTest.PAGE, 600000);
		page.call("Sys", "setBrightness", "[{brightness:1}]");
		// The change is applied through the main looper, so the looper is idled before the window
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();
		WindowManager.LayoutParams lp = c.getWindow().getAttributes();
		assertEquals(1f, lp.screenBrightness, 0f);
		assertTrue((lp.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Full brightness also sets the keep-screen-on flag and holds a wake lock.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// A value of -1 restores the default brightness, clears the flag and releases the wake
		// lock.
		page.call("Sys", "setBrightness", "[{brightness:-1}]");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-1f, c.getWindow().getAttributes().screenBrightness, 0f);
		assertEquals(0, c.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		Settings.System.putInt(c.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 77);
		// getBrightness reports the system setting as stored (77 here), not scaled to the 0–1
		// window range.
		assertEquals(77, page.call("Sys", "getBrightness", "[{}]").getJSONObject("content").getInt("brightness"));
	}
}
