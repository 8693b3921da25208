package com.bellelor.android.phhs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.client.UserApi;
import app.http.AppUtils;
import app.http.TestServers;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Base of the screen tests: the local server for each test; screens started as the app reaches them. */
abstract class Screens {
	LocalServer server;
	Application app;

	@Before
	public void setUp() {
		server = TestServers.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		TestServers.stop(server);
	}

	/** The screen, created and resumed after the scale the splash stores for every screen. */
	static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent, Context app) {
		AppUtils.setScale(app.getResources().getDisplayMetrics().density, app);
		AppUtils.setWidthRate(1f, app);
		AppUtils.setHeightRate(1f, app);
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.call());
	}

	/** The seed user logged in with password and SMS code, as the login screens do; the user is stored. */
	static void login(LocalServer server, Context app) throws Exception {
		String phone = "13800000001";
		final String[] body = new String[1];
		HttpResponseCallback reply = new HttpResponseCallback() {
			public void onSuccess(String response) { body[0] = response; }

			public void onFailure(HttpException e) { body[0] = String.valueOf(e); }
		};
		UserApi.getInstance().requestSmsCode(app, phone, null, reply);
		until(() -> body[0] != null);
		body[0] = null;
		UserApi.getInstance().loginByPassword(app, phone, "123456", server.lastSmsCode(phone), null, reply);
		until(() -> body[0] != null);
		assertEquals("0", UserApi.getInstance().parseLoginResult(app, body[0], 0, "123456")[0]);
	}
}
