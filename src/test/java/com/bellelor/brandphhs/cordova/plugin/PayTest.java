/*
 * Exercises PayPlugin inside a real SysContainer2Activity: openPage builds the container, finds
 * its CordovaWebView and sends the gap_init prompt, after which the plugin answers by loading
 * javascript callback URLs. send calls pluginManager.exec with a fresh callback id; answer idles
 * the main looper until a new callbackFromNative URL for that id appears and squeezes it into one
 * comparable string; call joins the two. Each case decides in advance whether a payment succeeds,
 * through the SDK hooks nextPaid and nextResp, and whether a wallet app is installed, through the
 * package manager shadow.
 */
package com.bellelor.brandphhs.cordova.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.JsPromptResult;

import com.alipay.sdk.app.PayTask;
import com.bellelor.android.phhs.ui.SysContainer2Activity;
import com.bellelor.brandphhs.cordova.plugin.qqpay.QQpayCallbackActivity;
import com.bellelor.mos.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.cordova.CordovaWebView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import payapi.QQpayHandler;

/** The PayPlugin called from a page in the H5 container, as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * payId plus encryptedInfo, which is itself a JSON text of the WeChat request fields nested
	 * inside double quotes.
	 */
	private static final String WXPAY = "{payId:'p1',encryptedInfo:\"{appId:'a',partnerId:'b',nonceStr:'n',timeStamp:'1',sign:'s'}\"}";
	private CordovaWebView web;
	/**
	 * The last answer URL already consumed; answer waits for a URL different from it, so two
	 * identical answers in a row cannot be told apart.
	 */
	private String seen = "";
	/**
	 * Numbers the callback ids Pay1, Pay2 and so on across one test.
	 */
	private int calls;

	@Before
	public void openPage() {
		web = (CordovaWebView) Robolectric.buildActivity(SysContainer2Activity.class, new Intent().putExtra("url", "https://m.app.example/h5/pay.html")
				.putExtra("loadurltimeoutvalue", "600000")).setup().get().findViewById(100);
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/", "", "gap_init:1", new JsPromptResult(r -> { }));
	}

	/** Calls the plugin from the page; returns the callback id its answers carry. */
	private String send(String action, String arg) {
		// calls is incremented before the id is built, so the id returned on the next line is the
		// one exec received.
		web.pluginManager.exec("PayPlugin", action, "Pay" + ++calls, "[" + arg + "]");
		return "Pay" + calls;
	}

	/** The page's next answer to id: ok status, the JSON (' for "), and whether the callback is kept. */
	private String answer(String id) throws InterruptedException {
		String url = seen;
		// Polls up to 500 rounds of 10 ms, idling the main looper each round, until the last
		// loaded URL both differs from the one already seen and is a callback for this id.
		for (int i = 0; i < 500 && (url.equals(seen) || !url.startsWith("javascript:cordova.callbackFromNative('" + id + "',")); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			url = shadowOf(web).getLastLoadedUrl();
		}
		// Repeats the loop's condition, so running out of rounds fails with the id named.
		assertTrue("no answer to " + id, !url.equals(seen) && url.contains("'" + id + "'"));
		seen = url;
		// For a URL like javascript:cordova.callbackFromNative('Pay1',true,1,[{...}],false), the
		// four-way split gives p[1] = true and p[3] = [{...}],false); the payload between [ and ],
		// plus the text from the last ], up to ) yields "true {...},false", with double quotes
		// turned into single ones.
		String[] p = url.split(",", 4);
		return p[1] + " " + p[3].substring(1, p[3].lastIndexOf("],")).replace('"', '\'') + url.substring(url.lastIndexOf("],") + 1, url.lastIndexOf(')'));
	}

	private String call(String action, String arg) throws InterruptedException {
		return answer(send(action, arg));
	}

	/**
	 * Registers a PackageInfo carrying only a name and version with the shadow package manager, so
	 * installed-app and version checks find it; SocialTest reuses it.
	 */
	static void install(String packageName, String version) {
		PackageInfo p = new PackageInfo();
		p.packageName = packageName;
		p.versionName = version;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
	}

	/**
	 * Pops the next activity started on the application, so each call consumes one intent.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void alipayIsCancelledUnlessTheTestPays() throws Exception {
		// Without nextPaid the Alipay task reports status 6001 and the plugin answers ERROR with
		// result -1.
		assertEquals("false {'content':{'resultStatus':'6001','memo':'cancelled','result':''},'message':'error','result':-1},false",
				call("alipay", "{payData:'order1'}"));
		// After nextPaid the same order comes back with status 9000 and the order string echoed in
		// result.
		PayTask.nextPaid();
		assertEquals("true {'content':{'resultStatus':'9000','memo':'','result':'order1&success=\\'true\\''},'message':'success','result':0},false",
				call("alipay", "{payData:'order1'}"));
	}

	@Test
	public void wxpayAnswersThroughWeChatOnceInstalled() throws Exception {
		// With WeChat not installed, wxpay answers at once with result -1, though with an OK
		// status flag.
		assertEquals("true {'message':'error','result':-1},false", call("wxpay", WXPAY));
		install("com.tencent.mm", "1.0");
		String id = send("wxpay", WXPAY);
		// Once WeChat is installed the plugin starts WXEntryActivity; creating it delivers the
		// queued response, and with none queued the answer is still an error.
		Robolectric.buildActivity(WXEntryActivity.class, started()).create();
		assertEquals("true {'message':'error','result':-1},false", answer(id));

		WXAPIFactory.nextResp(new PayResp()); // errCode 0: paid
		id = send("wxpay", WXPAY);
		Robolectric.buildActivity(WXEntryActivity.class, started()).create();
		assertEquals("true {'message':'success','result':0},false", answer(id));
	}

	@Test
	public void qqpayAnswersTheLaunchThenTheWalletResultToTheSameCallback() throws Exception {
		install("com.tencent.mobileqq", "4.2"); // QQ pays from 4.2 on
		// Runs the same flow twice, first unpaid and then paid.
		for (boolean paid : new boolean[] { false, true }) {
			if (paid)
				QQpayHandler.nextPaid();
			String id = send("qqpay", "{tokenId:'t1'}");
			// The launch is answered at once with keepCallback true, so the same id can be
			// answered again once the wallet returns.
			assertEquals("true {'message':'你调用了qq支付！','result':0},true", answer(id));
			assertTrue(started().getDataString().startsWith("mqqapi://tenpay/pay?src_type=schema&"));
			call("securepay", "{}"); // so that the paid answer, worded as the launch's, shows as a new one
			// Creating QQpayCallbackActivity hands the wallet's result to the kept callback: paid
			// repeats the launch message, unpaid answers result -1 and drops the callback.
			Robolectric.buildActivity(QQpayCallbackActivity.class).create();
			assertEquals(paid ? "true {'message':'你调用了qq支付！','result':0},true" : "true {'message':'success','result':-1},false", answer(id));
		}
	}

	@Test
	public void missingArgumentsAndTheEmptySigningKeyTakeTheErrorPaths() throws Exception {
		// payId without encryptedInfo.
		assertEquals("true {'message':'error','result':-1},false", call("wxpay", "{payId:'p1'}"));
		// No tokenId at all.
		assertEquals("true {'message':'success','result':-1},false", call("qqpay", "{}"));
		assertEquals("true {'message':'success','result':-1},false", call("qqpay", "{tokenId:'t1'}")); // no QQ installed
		// reqpay without info answers ERROR, with the JSONException text as content.
		assertEquals("false {'content':'org.json.JSONException: No value for info','result':-1,'message':'失败'},false", call("reqpay", "{from:1}"));
		String id = send("alipay", "{}");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(web).getLastLoadedUrl().contains("'" + id + "'")); // no payData: no answer, as written
		assertTrue(call("prepareinfo", "{}").startsWith("false '")); // Rsa.sign gives no signature for the empty key
	}

	@Test
	public void securepayAnswersFromTheInstalledPackages() throws Exception {
		// securepay looks only at whether com.alipay.android.app is installed.
		assertEquals("true {'content':{'isInstalled':false},'result':0,'message':'成功'},false", call("securepay", "{}"));
		install("com.alipay.android.app", "1.0");
		assertEquals("true {'content':{'isInstalled':true},'result':0,'message':'成功'},false", call("securepay", "{}"));
	}
}
