/*
 * Tests the Sys.connectTo round trip with Robolectric. open() runs the plugin call, captures the
 * activity start it makes, builds WifiAct from that intent and has it send the SMS code. Each test
 * then logs the phone in at the portal over HTTP or does not, presses the login button and drives
 * the WebView client by hand. It then passes the activity's result back to page.main, so
 * page.answer(id) shows 0 for RESULT_OK or -1 for RESULT_CANCELED.
 */
package com.bellelor.brandphhs.wifi.ui;

import static com.bellelor.brandphhs.PluginPage.until;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.bellelor.brandphhs.PluginPage;
import com.bellelor.mos.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sys.connectTo opens WifiAct; its result answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WifiActTest {
	private static final String PHONE = "13900000009";
	@Rule
	public final PluginPage page = new PluginPage();
	private String id;
	private Intent request;
	private WifiAct wifi;

	@Before
	public void open() throws Exception {
		// The returned id is the key page.answer uses later to read the reply to this very call.
		id = page.exec("Sys", "connectTo", "[{telephone:'" + PHONE + "',uid:'u9'}]");
		// The same intent both builds WifiAct and later carries the result back through
		// receiveResult.
		request = shadowOf(page.main).getNextStartedActivityForResult().intent;
		wifi = Robolectric.buildActivity(WifiAct.class, request).setup().get();
		wifi.findViewById(R.id.bt_1).performClick();
		// Waiting for this toast means the server has issued the code that lastSmsCode reads.
		assertTrue(until(() -> "短信发送成功，请输入密码！".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** What the portal page's form sends when the user logs in there. */
	private void portalLogin(String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(page.base + "/4").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("username=" + PHONE + "&password=" + password).getBytes("UTF-8"));
		}
		// Reading the status code makes the POST go out and waits for the server's reply.
		c.getResponseCode();
	}

	private WebView login(String password) {
		((EditText) wifi.findViewById(R.id.tv_2)).setText(password);
		wifi.findViewById(R.id.bt_2).performClick();
		return (WebView) wifi.findViewById(R.id.webview);
	}

	@Test
	public void connectedOnceThePortalHasTheUserOnline() throws Exception {
		String password = page.server.lastSmsCode(PHONE);
		portalLogin(password);
		WebView web = login(password);
		assertEquals(page.base + "/4", shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView loads nothing, so the client's page-finished callback is called by
		// hand.
		for (int i = 0; i < 3; i++) shadowOf(web).getWebViewClient().onPageFinished(web, "");

		assertTrue(until(wifi::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(wifi).getResultCode());
		// Robolectric does not hand the result to the starting activity by itself; this call does,
		// so the plugin can answer.
		shadowOf(page.main).receiveResult(request, Activity.RESULT_OK, null);
		assertEquals(0, page.answer(id).getInt("result"));
	}

	@Test
	public void notConnectedWhileThePortalHasNotLetTheUserIn() throws Exception {
		login("");
		assertEquals("请输入手机号码和密码", ShadowToast.getTextOfLatestToast());
		portalLogin("000000x");
		WebView web = login("000000x");
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "unreachable", "");
		assertTrue(until(() -> "用户名或者密码错误或者其他错误，请重试！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(wifi.isFinishing());

		((ViewGroup) ((ViewGroup) wifi.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();	// back
		// The click above, on the first child of the content view's first child, acts as the back
		// button.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(wifi).getResultCode());
		shadowOf(page.main).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertEquals(-1, page.answer(id).getInt("result"));
	}
}
