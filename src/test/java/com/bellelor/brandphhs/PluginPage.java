package com.bellelor.brandphhs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JsPromptResult;

import app.http.TestServers;

import localserver.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.rules.ExternalResource;

/**
 * A test rule: the stand-in servers started and MainActivity opened as the splash opens it, its
 * page's bridge open; plugins called as the page calls them, answers read as the page gets them.
 */
public final class PluginPage extends ExternalResource {
	public interface Check { boolean ok() throws Exception; }

	public LocalServer server;
	public String base;
	public MainActivity main;
	/** Of the last answer read: whether it went to the page's success callback, its status (a
	 *  PluginResult.Status ordinal) and its message. */
	public boolean ok;
	public int status;
	public Object message;
	private int calls;
	private final long clockShift;

	public PluginPage() {
		this(0);
	}

	/** The servers' clock (syncTS) runs clockShift ms ahead from before the app's start. */
	public PluginPage(long clockShift) {
		this.clockShift = clockShift;
	}

	@Override
	protected void before() throws Exception {
		server = TestServers.start();
		server.setClockShift(clockShift);
		base = "http://127.0.0.1:" + server.getPort();
		main = MainActivityTest.start().get();
		shadowOf(main.appView()).getWebChromeClient().onJsPrompt(main.appView(), "file:///android_asset/smartMobile/www/index.html", "", "gap_init:1", new JsPromptResult(r -> { }));
	}

	@Override
	protected void after() {
		TestServers.stop(server);
	}

	/** Calls service.action with the page's JSON argument array; gives the callback id. */
	public String exec(String service, String action, String args) {
		String id = service + ++calls;
		main.appView().pluginManager.exec(service, action, id, args);
		shadowOf(Looper.getMainLooper()).idle();
		return id;
	}

	public JSONObject call(String service, String action, String args) throws Exception {
		return answer(exec(service, action, args));
	}

	/** The payload of the answer to id once it has reached the page (within 10 s), as a JSON
	 *  object (null when it is none or no answer came). */
	public JSONObject answer(String id) throws Exception {
		String head = "cordova.callbackFromNative('" + id + "',";
		if (!until(() -> String.valueOf(shadowOf(main.appView()).getLastLoadedUrl()).contains(head)))
			return null;
		String js = shadowOf(main.appView()).getLastLoadedUrl();
		int at = js.indexOf(head);
		ok = js.startsWith("true", at + head.length());
		status = Integer.parseInt(js.substring(js.indexOf(',', at + head.length()) + 1, js.indexOf(",[", at)));
		message = ((JSONArray) new JSONTokener(js.substring(js.indexOf(",[", at) + 1)).nextValue()).opt(0);
		return message instanceof JSONObject ? (JSONObject) message : null;
	}

	/** Runs the main looper until check holds after it (within 10 s). */
	public static boolean until(Check check) throws Exception {
		for (int i = 0; i < 500; i++, Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (check.ok())
				return true;
		}
		return false;
	}
}
