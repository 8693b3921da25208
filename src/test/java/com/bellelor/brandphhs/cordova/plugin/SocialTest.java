/*
 * Runs the Social plugin in a SysContainer2Activity against the local test server; the users the
 * tests expect carry icon URLs on that server's base. The SDK classes are primed with
 * nextAuthorize, nextResp, nextLogin and nextShare before each step. A sign-in goes send, then the
 * service screen started (runStarted) or an activity result, then answer, which polls the web view
 * for the callback URL. Tokens the plugin keeps are read back through the STORAGE_SERVICE, and
 * stopServers shuts the server after every test.
 */
package com.bellelor.brandphhs.cordova.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.JsPromptResult;

import app.http.TestServers;

import com.bellelor.android.phhs.ui.SysContainer2Activity;
import com.bellelor.brandphhs.MainActivityTest;
import com.bellelor.mos.wxapi.WXEntryActivity;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.ui.WeiboWebAct;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import localserver.LocalServer;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Social plugin called from a page in the H5 container, as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private LocalServer server;
	private String base;
	private SysContainer2Activity container;
	private CordovaWebView web;
	private int calls;

	@Before
	public void openContainer() throws Exception {
		// Started first so that base can hold its port.
		server = TestServers.start();
		base = "http://127.0.0.1:" + server.getPort();
		// The container is built only after MainActivityTest.awaitReady returns.
		MainActivityTest.awaitReady();
		Intent intent = new Intent().putExtra("url", "https://m.app.example/h5/member.html").putExtra("loadurltimeoutvalue", "600000");
		container = Robolectric.buildActivity(SysContainer2Activity.class, intent).setup().get();
		web = (CordovaWebView) container.findViewById(100);
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/", "", "gap_init:1", new JsPromptResult(r -> { }));
	}

	@After
	public void stopServers() {
		TestServers.stop(server);
	}

	private String send(String action, String arg) {
		// Pre-increment makes each id unique within a test.
		String id = "Social" + ++calls;
		web.pluginManager.exec("Social", action, id, "[" + arg + "]");
		return id;
	}

	/** The answer that reached the page: "true" (OK) or "false" (ERROR), then the JSON, with ' for ". */
	private String answer(String id) throws InterruptedException {
		// Only the last loaded URL is inspected, so each answer must be read before the next call
		// loads another.
		String prefix = "javascript:cordova.callbackFromNative('" + id + "',";
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = shadowOf(web).getLastLoadedUrl();
			if (url.startsWith(prefix)) {
				// After the prefix the split keeps p[0], the status flag, and p[2], the payload;
				// for "true,1,[{\"result\":0}],false)" this gives "true {'result':0}", dropping
				// the keepCallback flag that PayTest keeps.
				String[] p = url.substring(prefix.length()).split(",", 3);
				return p[0] + " " + p[2].substring(1, p[2].lastIndexOf("],")).replace('"', '\'');
			}
			Thread.sleep(10);
		}
		// Reached after 500 rounds of about 10 ms each with no callback for this id.
		throw new AssertionError("no answer to " + id);
	}

	private String call(String action, String arg) throws InterruptedException {
		return answer(send(action, arg));
	}

	private static JSONObject content(String answer) throws Exception {
		// Skips the leading true or false and parses the rest; the single quotes still parse,
		// since org.json accepts single-quoted strings.
		return new JSONObject(answer.substring(answer.indexOf(' ') + 1)).getJSONObject("content");
	}

	/** A successful sign-in's user: token, uid, username, nickname and icon. */
	private static String user(String answer) throws Exception {
		// The whole answer is the failure message, so an error reply shows what came back.
		assertTrue(answer, answer.startsWith("true "));
		JSONObject u = content(answer);
		return u.getString("token") + " " + u.getString("uid") + " " + u.getString("username") + " " + u.getString("nickname") + " " + u.getString("icon");
	}

	/** The screen the service started (Weibo's web authorization, WeChat's answer) runs. */
	private static void runStarted(Class<? extends Activity> type) {
		// Checks that the service started exactly the expected class, then builds it from that
		// intent so it gets the plugin's extras.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
		Robolectric.buildActivity(type, started).create();
	}

	private static void install(String packageName) {
		PayTest.install(packageName, "1.0");
	}

	private static IStorageManager storage() {
		return (IStorageManager) SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
	}

	/**
	 * An authorization bundle with the fixed uid u1 and the given token and expires_in.
	 */
	private static Bundle weibo(String token, String expiresIn) {
		Bundle b = new Bundle();
		b.putString("uid", "u1");
		b.putString("access_token", token);
		b.putString("expires_in", expiresIn);
		return b;
	}

	@Test
	public void sinaSignsInOnTheWebAuthorizationAndIsBoundWhileTheTokenLasts() throws Exception {
		String id = send("login", "{site:'sina'}");
		runStarted(WeiboWebAct.class);
		// With nothing primed, the web authorization ends as a cancel: -2 with "User cancel!".
		assertEquals("false {'message':'User cancel!','result':-2}", answer(id));

		// the token is kept, then the page gets the user that users/show answers for the token's uid
		WeiboAuth.nextAuthorize(weibo("t1", "3600"));
		id = send("login", "{site:'sina'}");
		runStarted(WeiboWebAct.class);
		// The token and uid come from the primed authorization; the name fields and icon come from
		// the server's reply.
		assertEquals("t1 u1 weibo_tester 微博测试 " + base + "/img/wb1.png", user(answer(id)));
		assertEquals("t1", storage().getProperty("weibo_token"));

		WeiboAuth.nextAuthorize(weibo("t2", "3600"));
		id = send("bind", "{site:'sina'}");
		runStarted(WeiboWebAct.class);
		JSONObject auth = content(answer(id)).getJSONObject("auth");
		assertEquals("t2", auth.getString("token"));
		assertEquals("true {'content':true,'message':'success','result':0}", call("isBound", "{site:'sina',auth:" + auth + "}"));
		// expires_in is set to a millisecond time one millisecond in the past, so isBound now
		// answers content false; a later step sets it 60000 ms ahead to make it valid again.
		auth.put("expires_in", "" + (System.currentTimeMillis() - 1));
		assertEquals("true {'content':false,'message':'error','result':0}", call("isBound", "{site:'sina',auth:" + auth + "}"));
		// unbind also clears the stored weibo_token.
		assertEquals("true {'result':0,'message':'成功'}", call("unbind", "{site:'sina'}"));
		assertNull(storage().getProperty("weibo_token"));

		// an expired token asks for authorization again before sharing; a valid one posts to statuses/update
		id = send("shareTo", "{site:'sina',content:'hi',auth:" + auth + "}");
		runStarted(WeiboWebAct.class);
		assertEquals("false {'message':'User cancel!','result':-2}", answer(id));
		auth.put("expires_in", "" + (System.currentTimeMillis() + 60000));
		assertEquals("true {'result':0,'message':'成功'}", call("shareTo", "{site:'sina',content:'hi',auth:" + auth + "}"));
		// The server received exactly one status update, with the text hi.
		assertEquals(java.util.Collections.singletonList("hi"), server.received("statuses/update"));
	}

	@Test
	public void wechatAnswersThroughTheEntryActivityOnceInstalled() throws Exception {
		// Before WeChat is installed it is not bound, login fails at once with -1, and it is not
		// among the available sites.
		assertEquals("true {'content':false,'message':'error','result':0}", call("isBound", "{site:'wechat'}"));
		assertEquals("false {'message':'login unSuccess','result':-1}", call("login", "{site:'wechat'}"));
		assertFalse(call("availableSite", "{}").contains("'wechat'"));
		install("com.tencent.mm");
		// Once installed, wechat is listed right after sina.
		assertTrue(call("availableSite", "{}").contains("'sina','wechat'"));
		assertEquals("true {'content':true,'message':'success','result':0}", call("isBound", "{site:'wechat'}"));

		String id = send("login", "{site:'wechat'}");
		runStarted(WXEntryActivity.class);
		// No response primed, so the entry screen answers a cancel, -2.
		assertEquals("false {'message':'用户取消','result':-2}", answer(id));
		// authorized: the code is exchanged for a token (sns/oauth2/access_token), then sns/userinfo gives the user
		SendAuth.Resp signedIn = new SendAuth.Resp();
		signedIn.code = "code1";
		WXAPIFactory.nextResp(signedIn);
		id = send("login", "{site:'wechat'}");
		runStarted(WXEntryActivity.class);
		String user = user(answer(id));
		// The token is not a fixed value, so only its shape of 32 word characters is matched.
		assertTrue(user, user.matches("\\w{32} wx-o1 微信测试 微信测试 " + base + "/img/wx1.png"));

		WXAPIFactory.nextResp(new BaseResp());
		// The primed BaseResp answers this session share as OK; the moment share after it answers
		// a cancel, -2.
		id = send("shareTo", "{site:'wechat.session',content:'hi',title:'t',link:'https://m.app.example/'}");
		runStarted(WXEntryActivity.class);
		assertEquals("true {'result':0,'message':'成功'}", answer(id));
		id = send("shareTo", "{site:'wechat.moment',content:'hi',link:'https://m.app.example/'}");
		runStarted(WXEntryActivity.class);
		assertEquals("false {'message':'取消分享','result':-2}", answer(id));
		// A moment share without a link answers "image not exist" at once, with no screen started.
		assertEquals("false {'message':'image not exist','result':-1}", call("shareTo", "{site:'wechat.moment',content:'hi'}"));
	}

	@Test
	public void qqSignsInWithTheGivenValuesAndIsBoundWhileQqIsInstalled() throws Exception {
		// the token is kept, then get_user_info gives the user; the QQ screen returning after a
		// completed sign-in does not turn it into a cancel
		Tencent.nextLogin(new JSONObject("{access_token:'t1',expires_in:'7776000',openid:'o1'}"));
		String id = send("login", "{site:'qq'}");
		// Waits up to 500 rounds of 10 ms for the QQ token to be stored, so the activity result
		// below arrives only after the sign-in has completed.
		for (int i = 0; i < 500 && storage().getProperty("tencent_qq_token") == null; i++)
			Thread.sleep(10);
		shadowOf(container).callOnActivityResult(0, Activity.RESULT_OK, null);
		assertEquals("t1 o1 QQ测试 QQ测试 " + base + "/img/qq1.png", user(answer(id)));
		assertEquals("o1", storage().getProperty("tencent_qq_open_id"));

		Tencent.nextLogin(new JSONObject("{access_token:'t2',expires_in:'7776000',openid:'o2'}"));
		JSONObject auth = content(call("bind", "{site:'qq'}")).getJSONObject("auth");
		// The auth carries the openid o2 as uid, the token t2 and expires_in unchanged from the
		// primed login.
		assertEquals("o2 t2 7776000", auth.getString("uid") + " " + auth.getString("token") + " " + auth.getString("expires_in"));
		// Nothing primed for this login, so it answers onCancel, -2.
		assertEquals("false {'message':'onCancel','result':-2}", call("login", "{site:'qq'}"));

		// bound means QQ is installed (the page's auth is not read)
		assertEquals("true {'content':false,'message':'error','result':0}", call("isBound", "{site:'qq',auth:" + auth + "}"));
		install("com.tencent.mobileqq");
		// qzone goes through the same installed-QQ check as qq.
		assertEquals("true {'content':true,'message':'success','result':0}", call("isBound", "{site:'qzone'}"));
		// The available sites now begin with qq, qzone and sina.
		assertTrue(call("availableSite", "{}").contains("['qq','qzone','sina'"));
		assertEquals("true {'result':0,'message':'成功'}", call("unbind", "{site:'qq'}"));
		assertNull(storage().getProperty("tencent_qq_token"));

		// Primes one successful QQ share; the qzone share after it answers onCancel.
		Tencent.nextShare(new JSONObject());
		assertEquals("true {'result':0,'message':'成功'}", call("shareTo", "{site:'qq',content:'hi'}"));
		assertEquals("false {'message':'onCancel','result':-2}", call("shareTo", "{site:'qzone',content:'hi'}"));
	}
}
