package com.bellelor.brandphhs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowWebView;

/**
 * A test rule: MainActivity (behind its signature check) with the page's bridge open; calls a
 * plugin as the page does and reads the answer Cordova sends back into the page.
 */
class PluginBridge extends ExternalResource {
	private static final Pattern ANSWER = Pattern.compile("callbackFromNative\\('([^']*)',(?:true|false),(\\d+),\\[(.*)\\],(?:true|false)\\)");
	MainActivity main;
	private ShadowWebView web;
	private int calls;

	@Override
	protected void before() throws Exception {
		main = new MainActivityTest().start().get();
		web = shadowOf(main.appView());
		web.getWebChromeClient().onJsPrompt(main.appView(), "file:///android_asset/smartMobile/www/index.html", "", "gap_init:1",
				new JsPromptResult(r -> { }));
	}

	/** Calls feature.action with args (a JSON array, as the page sends it); returns the call's id. */
	String exec(String feature, String action, String args) {
		String id = feature + (++calls);
		main.appView().pluginManager.exec(feature, action, id, args);
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	/** The answer to call id, waited for up to 5 s: {status (PluginResult.Status ordinal), message}. */
	JSONObject answer(String id) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Matcher m = ANSWER.matcher(String.valueOf(web.getLastLoadedUrl()));
			if (m.find() && m.group(1).equals(id)) {
				return new JSONObject().put("status", Integer.parseInt(m.group(2))).put("message", new JSONArray("[" + m.group(3) + "]").opt(0));
			}
			Thread.sleep(10);
		}
		assertNotNull("no answer to " + id, null);
		return null;
	}

	/** The answer's message as the JSON object the plugins build ({result, message, content}). */
	JSONObject result(String id) throws Exception {
		return answer(id).getJSONObject("message");
	}
}
