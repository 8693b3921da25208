/*
 * Robolectric tests that drive the login, SMS login, password reset and registration screens
 * against a LocalServer started fresh for each test. open() builds a screen with the phone in its
 * option JSON, and next() opens whatever screen the previous one started, using the same intent,
 * so multi-step flows chain as on a device. Server replies arrive on other threads, so until()
 * sleeps and idles the main looper, and toasts and broadcasts serve as the signals that a step
 * finished. Every controller is kept in opened and destroyed after the test, before the server
 * stops.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.client.AppDataService;
import app.client.UserApi;
import app.http.TestServers;
import app.storage.PrefsStore;

import com.bellelor.android.phhs.vo.UserProfile;
import com.bellelor.mos.R;
import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The login, SMS login, password reset and registration screens against the local server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
	/**
	 * The phone the local server knows as registered; its password is 123456 in these tests.
	 */
	static final String PHONE = "13800000001";
	LocalServer server;
	Application app;
	/**
	 * Every controller built here, so tearDown can destroy each screen.
	 */
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		// A new server per test, so SMS codes, captcha counts and registrations do not carry over.
		server = TestServers.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Screens are destroyed before the server stops.
		for (ActivityController<?> c : opened) c.pause().stop().destroy();	// ends the countdown threads
		TestServers.stop(server);
	}

	<T extends Activity> T open(Class<T> screen, String phone) {
		// The option extra is "{}" without a phone, or for example {"phone":"13800000001"}.
		Intent intent = new Intent(app, screen).putExtra("option", phone == null ? "{}" : "{\"phone\":\"" + phone + "\"}");
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** The screen the last one started, opened with the intent it was given. */
	<T extends Activity> T next(Class<T> screen) {
		// A one-element array, so the lambda can hand the intent out.
		Intent[] started = new Intent[1];
		// Each poll consumes an intent, and a screen other than the expected one fails the
		// assertion below.
		until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(screen, started[0]).setup();
		opened.add(c);
		return c.get();
	}

	static void until(BooleanSupplier done) {
		// The deadline is 10 s from the first poll; once it passes with done still false, the
		// assertion fails with "timed out".
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The sleep lets server threads answer, and idle() then runs whatever they posted
				// to the main looper.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void untilToast(String text) {
		// A stale toast with the same text would satisfy this at once, which is why callers reset
		// ShadowToast before waiting for a repeated text.
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Idling after the click runs the work the click posted.
	 */
	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	boolean broadcast(String action) {
		// Searches every broadcast the app sent since the last clear, not only the newest.
		for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
		return false;
	}

	/** Password, then the SMS code the server asks for on a device it has not seen. */
	void logIn(LoginVerify2Activity login, String password) {
		// The reset makes the wait below need a toast sent after this password.
		ShadowToast.reset();
		type(login, R.id.regist_step2_et2, password);
		click(login, R.id.home_login_tv4);
		untilToast("已发送短信验证码，请注意接收！");
		// The form with the SMS code field shows only once a code has been sent.
		assertEquals(View.VISIBLE, login.formLayout.getVisibility());
		// The code is taken from the server's side, as the phone would receive it.
		type(login, R.id.regist_step2_et4, server.lastSmsCode(PHONE));
		click(login, R.id.login_verify2_bt1);
		// The login is finished once its broadcast goes out.
		until(() -> broadcast("ACTION_USER_LOGIN"));
	}

	/** The shared first step of SMS login, reset and registration: ask for a code, type it, go on. */
	void enterSmsCode(Activity screen, String phone) {
		click(screen, R.id.regist_step1_bt1);
		untilToast("已发送短信验证码，请注意接收！");
		type(screen, R.id.regist_step1_et2, server.lastSmsCode(phone));
		// The next-step button shows once a code is typed.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.regist_step1_bt2).getVisibility());
		click(screen, R.id.regist_step1_bt2);
	}

	@Test
	public void registeredPhoneLogsInWithPasswordAndSmsCode() {
		LoginVerify1Activity entry = open(LoginVerify1Activity.class, null);
		type(entry, R.id.login_verify_hpone_et1, PHONE);
		click(entry, R.id.login_verify_bt1);
		LoginVerify2Activity login = next(LoginVerify2Activity.class);
		assertEquals(PHONE, login.phoneInput.getText().toString());
		logIn(login, "123456");
		assertEquals("测试用户", UserApi.getInstance().getCurrentUser(app).getNickname());
		assertFalse(PrefsStore.getString("KEY_USER", app).contains("\"pwd\""));	// no password is stored
	}

	@Test
	public void emptyPhoneIsRefused() {
		// A blank phone is refused synchronously, so nothing is started.
		click(open(LoginVerify1Activity.class, null), R.id.login_verify_bt1);
		assertEquals("输入不合法，请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordAndWrongSmsCodeDoNotLogIn() {
		LoginVerify2Activity login = open(LoginVerify2Activity.class, PHONE);
		type(login, R.id.regist_step2_et2, "654321");
		click(login, R.id.home_login_tv4);
		untilToast("用户名或者密码错误，请重试！");
		type(login, R.id.regist_step2_et2, "123456");
		click(login, R.id.home_login_tv4);
		untilToast("已发送短信验证码，请注意接收！");
		// Resetting here makes the wait below need a fresh code-sent toast, not the one just seen.
		ShadowToast.reset();
		type(login, R.id.regist_step2_et4, "000000");
		click(login, R.id.login_verify2_bt1);
		untilToast("已发送短信验证码，请注意接收！");	// 400020: a new code is sent
		assertFalse(broadcast("ACTION_USER_LOGIN"));
		assertNull(UserApi.getInstance().getCurrentUser(app));
	}

	@Test
	public void smsLoginFromTheTermsScreen() {
		// The terms screen's SMS link leads to the SMS login screen.
		click(open(LoginUnrest1Activity.class, PHONE), R.id.login_unrest1_ll_1);
		enterSmsCode(next(LoginBysms1Activity.class), PHONE);
		until(() -> broadcast("ACTION_USER_LOGIN"));
	}

	@Test
	public void resendWaitsSixtySeconds() {
		LoginBysms1Activity sms = open(LoginBysms1Activity.class, PHONE);
		click(sms, R.id.regist_step1_bt1);
		// The countdown starts at 59 and keeps the button disabled.
		until(() -> "(59)重新发送".equals(sms.nextButton.getText().toString()));
		assertFalse(sms.nextButton.isEnabled());
		// Message 1 with 0 as its object jumps the countdown to its end, which re-enables the
		// button without waiting about a minute.
		sms.countdownHandler.obtainMessage(1, 0).sendToTarget();
		until(() -> sms.nextButton.isEnabled());
		assertEquals("获取验证码", sms.nextButton.getText().toString());
	}

	@Test
	public void thirdCodeRequestAsksForTheCaptchaFirst() {
		LoginBysms1Activity sms = open(LoginBysms1Activity.class, PHONE);
		// Each round resets the toast, so the same text must come again; the phone's first two
		// codes go out without a captcha.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			click(sms, R.id.login_verify2_bt2);
			untilToast("已发送短信验证码，请注意接收！");
		}
		// The third request for the same phone shows the captcha dialog instead of sending.
		click(sms, R.id.login_verify2_bt2);
		untilToast("请输入图片验证码！");
		SmsCodeDialog dialog = sms.loadingDialog;
		assertNotNull(((BitmapDrawable) dialog.codeImage.getDrawable()).getBitmap());
		// Typing the server's captcha and confirming sends the code and closes the dialog.
		dialog.codeInput.setText(server.lastCaptcha(PHONE));
		dialog.confirmButton.performClick();
		untilToast("已发送短信验证码，请注意接收！");
		assertFalse(dialog.isShowing());
	}

	/** Each screen's captcha, asked for once the phone has had two codes, is fetched off the main thread. */
	@Test
	public void captchasAreFetchedOffTheMainThread() {
		List<Thread> fetchers = Collections.synchronizedList(new ArrayList<Thread>());
		// Restored in finally, so the default proxy selector is back after this test, pass or
		// fail.
		ProxySelector proxies = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {	// asked by each fetch, on the fetching thread
			public List<Proxy> select(URI uri) {
				// Records the thread of each captcha request.
				if (uri.getPath().endsWith("/captcha")) fetchers.add(Thread.currentThread());
				// No proxy, so each connection goes straight to the local server.
				return Collections.singletonList(Proxy.NO_PROXY);
			}
			public void connectFailed(URI uri, SocketAddress address, IOException e) {}
		});
		try {
			LoginBysms1Activity sms = open(LoginBysms1Activity.class, PHONE);
			for (int i = 0; i < 2; i++) {
				ShadowToast.reset();
				click(sms, R.id.login_verify2_bt2);
				untilToast("已发送短信验证码，请注意接收！");
			}
			ShadowToast.reset();
			click(sms, R.id.login_verify2_bt2);
			untilToast("请输入图片验证码！");
			ShadowToast.reset();
			sms.loadingDialog.findViewById(R.id.login_dialog_rl_1).performClick();	// a new image in the dialog
			untilToast("请输入图片验证码！");
			ShadowToast.reset();
			// The phone already had two codes, so the reset screen asks for the captcha on its
			// first request.
			click(open(LoginRestpsd1Activity.class, PHONE), R.id.regist_step1_bt1);
			untilToast("请输入图片验证码！");
			ShadowToast.reset();
			RegistStep1Activity regist = open(RegistStep1Activity.class, null);
			type(regist, R.id.regist_step1_et1, PHONE);
			click(regist, R.id.regist_step1_bt1);
			untilToast("请输入图片验证码！");
			ShadowToast.reset();
			LoginVerify2Activity login = open(LoginVerify2Activity.class, PHONE);
			type(login, R.id.regist_step2_et2, "123456");
			click(login, R.id.home_login_tv4);
			untilToast("请输入图片验证码！");
			// Five fetches: the SMS screen's third request, the refresh in its dialog, and the
			// reset, registration and login screens.
			assertEquals(5, fetchers.size());
			for (Thread fetcher : fetchers) assertNotSame(Looper.getMainLooper().getThread(), fetcher);
		} finally {
			ProxySelector.setDefault(proxies);
		}
	}

	@Test
	public void resetPasswordThenLogInWithIt() {
		enterSmsCode(open(LoginRestpsd1Activity.class, PHONE), PHONE);
		LoginRestpsd2Activity reset = next(LoginRestpsd2Activity.class);
		type(reset, R.id.login_restpsd_et2, "abcdef");
		type(reset, R.id.login_restpsd_et3, "abcdef");
		// A successful reset also logs the user in, which the broadcast shows.
		click(reset, R.id.login_verify2_bt1);
		until(() -> broadcast("ACTION_USER_LOGIN"));
		// Cleared, so logIn() must see a broadcast of its own.
		shadowOf(app).clearBroadcastIntents();
		// The new password passes the password step, followed by the SMS code step.
		logIn(open(LoginVerify2Activity.class, PHONE), "abcdef");
	}

	@Test
	public void resetAndRegistrationGoOnWithATypedPhone() {
		LoginRestpsd1Activity reset = open(LoginRestpsd1Activity.class, null);
		type(reset, R.id.regist_step1_et1, PHONE);
		enterSmsCode(reset, PHONE);
		// A phone typed on the first screen, with none in the option, still reaches the second
		// step.
		assertEquals(PHONE, next(LoginRestpsd2Activity.class).phone);
		RegistStep1Activity regist = open(RegistStep1Activity.class, null);
		type(regist, R.id.regist_step1_et1, "13900000009");
		enterSmsCode(regist, "13900000009");
		assertEquals("13900000009", next(RegistStep3Activity.class).phone);
	}

	@Test
	public void newPasswordMustKeepTheRules() {
		LoginRestpsd2Activity reset = open(LoginRestpsd2Activity.class, PHONE);
		// Too short at 5 characters, a forbidden '|' and a mismatched repeat, each with its own
		// toast.
		String[][] cases = {{"abc12", "abc12", "密码输入不足6位，请重新输入"}, {"abc|123", "abc|123", "密码不得包含特殊字符‘|,%,<,>,+’，请重新输入"},
				{"abc123", "abc124", "两次密码输入不一致，请重新输入"}};
		for (String[] c : cases) {
			type(reset, R.id.login_restpsd_et2, c[0]);
			type(reset, R.id.login_restpsd_et3, c[1]);
			click(reset, R.id.login_verify2_bt1);
			// Validation runs within the click, so each toast is read without waiting.
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void termsMustBeAgreedBeforeRegistering() {
		String[] law = new String[1];
		// Either callback sets law[0], so this wait ends on failure too.
		AppDataService.getInstance().requestCommonLaw(app, new HttpResponseCallback() {
			public void onSuccess(String r) { law[0] = AppDataService.getInstance().resolveCommonLaw(app, r, 2)[0]; }
			public void onFailure(HttpException e) { law[0] = "failed"; }
		});
		until(() -> law[0] != null);
		LoginUnrest1Activity terms = open(LoginUnrest1Activity.class, "13900000009");
		// After this tap the terms count as not agreed, and continuing is refused with a toast.
		click(terms, R.id.regist_step2_iv9);
		click(terms, R.id.login_verify_bt1);
		assertEquals("请同意注册使用条款", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedActivity());
		// Opens the agreement dialog; its body loads asynchronously, and its button agrees, after
		// which continuing opens registration with the phone filled in.
		click(terms, R.id.regist_step2_rl14);
		AgreementDialog dialog = terms.agreementDialog;
		until(() -> dialog.bodyView.getText().toString().contains("用户协议"));
		dialog.findViewById(R.id.regist_dialog_bt1).performClick();
		click(terms, R.id.login_verify_bt1);
		assertEquals("13900000009", next(RegistStep1Activity.class).phoneInput.getText().toString());
	}

	@Test
	public void newPhoneRegisters() {
		String phone = "13900000009";
		LoginVerify1Activity entry = open(LoginVerify1Activity.class, null);
		type(entry, R.id.login_verify_hpone_et1, phone);
		// The server does not know this phone, so the entry leads to registration, not to the
		// password screen.
		click(entry, R.id.login_verify_bt1);
		enterSmsCode(next(RegistStep1Activity.class), phone);
		RegistStep3Activity step3 = next(RegistStep3Activity.class);
		type(step3, R.id.regist_step2_rl1, "abcdef");
		type(step3, R.id.regist_step2_rl2, "abcdef");
		type(step3, R.id.regist_step2_r1, "新用户");
		type(step3, R.id.regist_step2_rl3, "new@example.com");
		click(step3, R.id.regist_step3_rl_8);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so 4 is May, which gives the 19900515 birthday below.
		date.updateDate(1990, 4, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Submitting registers on the server and sends the registration broadcast.
		click(step3, R.id.regist_step2_rl11);
		until(() -> broadcast("ACTION_USER_REGIST"));
		assertTrue(server.isRegistered(phone));
		UserProfile user = UserApi.getInstance().getCurrentUser(app);
		assertEquals("新用户", user.getNickname());
		assertEquals("19900515", user.getBirthday());
	}
}
