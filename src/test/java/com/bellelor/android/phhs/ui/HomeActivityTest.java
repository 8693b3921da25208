/*
 * Robolectric tests that drive the native home (with the lead-in and guide screens that open it)
 * against the local server and the app context kept by Screens. Background request threads run in
 * real time while the main looper stays paused, so until() both sleeps and advances the looper,
 * and open() holds back layout until a saved city's home answer is in. Each test arranges saved
 * prefs or a login, opens the home, then acts through clicks, broadcasts, results, location fixes
 * or synthetic touches. It reads the outcome from fields, views, toasts, dialogs and the queue of
 * started intents.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.client.AppDataService;
import app.client.UserApi;
import app.storage.PrefsStore;

import com.bellelor.mos.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The native home against the local server (its signature check stays; Robolectric's package has no signature to read). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends Screens {
	/**
	 * The data field is a JSON array held inside a string; a chosen city's array is what later
	 * sits under KEY_CITY, as the Beijing test checks.
	 */
	static final String SHANGHAI = "{\"id\":1,\"name\":\"上海\",\"data\":\"[1,\\\"上海\\\",\\\"shanghai\\\"]\"}";

	/**
	 * Each of at most 300 rounds sleeps 20 ms so request threads can answer, then moves the looper
	 * clock 50 ms so posted and delayed work runs, then polls. The limit is about 6 s of real
	 * time, or 15 s of looper time.
	 */
	static void until(String what, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (done.call())
				return;
		}
		// The message names the awaited state, for example "no banners and icons".
		fail("no " + what);
	}

	/**
	 * The screen, laid out only after the home answer that a saved city's start asks for: the app
	 * sets that answer from its request thread and tells the list view later, through its handler;
	 * a layout in between throws.
	 */
	HomeActivity open() throws Exception {
		// Only create runs here, so nothing is laid out before the home answer can be awaited.
		org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).create();
		// A saved city is what makes the start request the home answer; with none, the lifecycle
		// goes on at once.
		if (AppDataService.getInstance().loadCityInfo(app, null, 1) != null)
			awaitHome(c.get());
		// The rest of the lifecycle runs only after the wait, so the first layout already sees the
		// answer.
		return c.start().postCreate(null).resume().visible().get();
	}

	/** The home answer, awaited without running the main looper; the list view is told before it runs again. */
	static void awaitHome(HomeActivity home) throws InterruptedException {
		// Polls for at most 300 × 20 ms = 6 s and returns even if no answer came; later until()
		// checks catch that case.
		for (int i = 0; i < 300 && home.bannerData == null; i++)
			Thread.sleep(20);
		// Called on the test thread before the looper runs again, so the list's count is already
		// current when the app's own handler message arrives.
		home.pullDownAdapter.notifyDataSetChanged();
	}

	/**
	 * The home's city label, used to check which city the home loaded.
	 */
	static String city(HomeActivity home) {
		return ((android.widget.TextView) home.findViewById(R.id.home_view_me_13)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so repeated calls step through the
	 * queue; null means nothing more was started.
	 */
	String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * DOWN at fromY, ten MOVEs 20 ms apart each covering a tenth of the way, then UP at 400 ms.
	 * For 20→400 the moves land at 58, 96, … 400, or 380 px in 400 ms.
	 */
	static void drag(View v, float x, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, toY, 0));
	}

	@Test
	public void savedCityLoadsBannersAndIconsThenALoginShowsTheUserAndKGold() throws Exception {
		// Saved before the lead-in screen runs, so open() waits for Shanghai's home answer.
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI);
		// the lead-in screen stores the scale rates the banner sizes need, and opens the home
		assertTrue(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
		// Consuming this intent keeps it from being taken for one the home starts later.
		assertEquals(HomeActivity.class.getName(), nextStarted());
		final HomeActivity home = open();
		// Shanghai's banner (the other is Beijing's) and an empty last row; the four icons
		until("banners and icons", () -> home.pullDownAdapter.getCount() == 2 && home.gridAdapter.getCount() == 4
				&& ((BitmapDrawable) ((ImageView) home.pullDownView.getListView().getChildAt(0)
						.findViewById(R.id.home_itme_iv_1)).getDrawable()).getBitmap() != null);
		// The label shows the saved city, and the login area shows while nobody is logged in.
		assertEquals("上海", city(home));
		assertEquals(View.VISIBLE, home.loginLayout.getVisibility());

		// The broadcast is what the home listens for; logging in on the server alone does not
		// refresh it.
		login(server, app);
		app.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
		until("K-gold", () -> "120".equals(home.countText.getText().toString()));
		assertEquals("测试用户", home.deliveringStatusText.getText().toString());
		// After the login the vertical pager sits on its second page.
		assertEquals(1, ((com.bellelor.android.phhs.widget.VerticalViewPager) home.findViewById(R.id.pager)).getCurrentItem());
		// The login also starts the home again with FLAG_ACTIVITY_CLEAR_TOP, which reuses the
		// running home and clears screens above it.
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void gridTapsOpenTheirScreensAndAskForLoginWhereNeeded() throws Exception {
		HomeActivity home = open();
		// Clears earlier starts, so each nextStarted() below sees only the intent from its own
		// tap.
		shadowOf(app).clearNextStartedActivities();
		// Five icons replace the loaded ones: the fourth carries an action of type 0 with a url,
		// and the fifth is disabled.
		home.gridItems = AppDataService.getInstance().parseIcons(app, "{\"icons\":["
				+ "{\"name\":\"a\",\"iconUrl\":\"1231\",\"enabled\":true},{\"name\":\"b\",\"iconUrl\":\"1238\",\"enabled\":true},"
				+ "{\"name\":\"c\",\"iconUrl\":\"1243\",\"enabled\":true},{\"name\":\"d\",\"iconUrl\":\"1246\",\"enabled\":true,"
				+ "\"action\":{\"type\":0,\"params\":{\"url\":\"http://127.0.0.1/h5\"}}},{\"name\":\"e\",\"iconUrl\":\"1247\",\"enabled\":false}]}");
		// While logged out, the third and fourth icons lead to the login entry instead of their
		// own screens.
		String[] expected = {"CouponMainActivity", "AddressListActivity", "LoginVerify1Activity", "LoginVerify1Activity"};
		for (int i = 0; i < 4; i++) {
			// A null view is enough here; only the position picks the icon.
			home.meGridView.performItemClick(null, i, 0);
			assertEquals("com.bellelor.android.phhs.ui." + expected[i], nextStarted());
		}

		home.meGridView.performItemClick(null, 4, 0); // a disabled icon only shows its message
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof HomeMessageDialog);
		assertNull(nextStarted());

		login(server, app);
		app.sendBroadcast(new Intent("ACTION_USER_LOGIN")); // loads the user's privileges; the member code is the level-2 one
		// The privileges are saved asynchronously, so the member-code tap has to wait for them.
		until("privileges", () -> PrefsStore.getValue("KEY_CRMPRI_RESP", app) != null);
		shadowOf(app).clearNextStartedActivities();
		home.meGridView.performItemClick(null, 2, 0);
		// peek leaves the intent queued, so the next line still reads it.
		until("member code", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent code = shadowOf(app).getNextStartedActivity();
		assertEquals("com.bellelor.android.phhs.ui.MycodeActivity", code.getComponent().getClassName());
		// The member code passed in the option JSON is the level-2 privilege's code.
		assertEquals("PRI-2001", new JSONObject(code.getStringExtra("option")).getString("code"));
		// Now logged in, the fourth icon opens its action's url.
		home.meGridView.performItemClick(null, 3, 0);
		assertEquals("http://127.0.0.1/h5", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void choosingACityReloadsTheHomeWithIt() throws Exception {
		final HomeActivity home = open();
		// No city is saved in this test, so the home starts the city picker and passes the cities
		// in its option JSON.
		until("city list", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent picker = shadowOf(app).getNextStartedActivity();
		assertEquals("com.bellelor.mos.atmobile.uiwidget.SearchListActivity", picker.getComponent().getClassName());
		JSONArray items = new JSONObject(picker.getStringExtra("option")).getJSONArray("items");
		JSONObject beijing = items.getJSONObject(1);
		assertEquals("北京", beijing.getString("name"));

		// The picker's answer is the chosen item's JSON under "result", delivered as if the picker
		// had finished.
		shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("result", beijing.toString()));
		// Choosing a city requests a new home answer, which is awaited the same way open() does.
		awaitHome(home);
		assertEquals("北京", city(home));
		// Only the city's data array is kept, not the whole item.
		assertEquals("[2,\"北京\",\"beijing\"]", PrefsStore.getValue("KEY_CITY", app));
		// Beijing sees both banners
		until("Beijing's banners", () -> home.pullDownAdapter.getCount() == 3);
	}

	@Test
	public void theNearestStoreTagsTheStoresIcon() throws Exception {
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI);
		final HomeActivity home = open();
		until("icons", () -> home.gridAdapter.getCount() == 4);
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(31.2300);
		fix.setLongitude(121.4740);
		// The shadow passes the fix to the listeners the home registered for network locations.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// tagText stays null until a store near the fix is found.
		until("store tag", () -> home.tagText != null);
		// \d{2} accepts any two-digit distance, which tolerates rounding around 50 m.
		assertTrue(home.tagText, home.tagText.matches("人民广场店 约\\d{2}m")); // about 50 m away
	}

	@Test
	public void anInvalidTokenShowsTheReloginDialog() throws Exception {
		// A stored user whose token the server rejects, so the home's first user request brings up
		// the relogin dialog.
		PrefsStore.putString("KEY_USER", "{\"token\":\"expired\",\"nickname\":\"x\"}", app);
		open();
		until("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你在其他地方登录，或者登录已过期。", shadowOf(dialog).getMessage().toString());
		shadowOf(app).clearNextStartedActivities();
		// The negative button is the one that leads to login; the looper then runs its posted
		// work.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.bellelor.android.phhs.ui.LoginVerify1Activity", nextStarted());
		// Choosing to log in again also drops the stored user.
		assertNull(UserApi.getInstance().getCurrentUser(app));
	}

	@Test
	public void scannedKGoldIsCreditedOnce() throws Exception {
		login(server, app);
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI);
		HomeActivity home = open();
		Intent scan = new Intent().putExtra("result", "http://127.0.0.1/kg?c=KG-0001-50");
		shadowOf(app).clearNextStartedActivities();
		// 1002 is the request code the home handles scan results under; the result is the scanned
		// text.
		home.onActivityResult(1002, Activity.RESULT_OK, scan);
		// The credit is read on the server, and the K-gold page opens once it succeeds.
		until("credit", () -> server.kgold("13800000001") == 170);
		until("K-gold page", () -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1:" + server.getPort() + "/h5/kgold.html", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
		// The same code a second time is refused by the server and shown as a toast.
		home.onActivityResult(1002, Activity.RESULT_OK, scan);
		until("refusal", () -> "该K金已被扫描过".equals(ShadowToast.getTextOfLatestToast()));
		// %24 is the URL encoding of '$'.
		home.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("result", "http://127.0.0.1/kg?c=KG%2450"));
		until("unknown code", () -> "扫码获得K金失败".equals(ShadowToast.getTextOfLatestToast()));	// KG$50 is no code
		home.onActivityResult(1002, Activity.RESULT_OK, new Intent().putExtra("result", "no code here"));
		// Text without a code is refused before any request, so the toast is checked without
		// waiting.
		assertEquals("您扫描的二维码不包含有效的K金信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loggedInTheSendRiceButtonOpensItsPage() throws Exception {
		login(server, app);
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI);
		HomeActivity home = open();
		shadowOf(app).clearNextStartedActivities();
		// Logged in, the tap starts the page at once, with its url built on the server's port.
		home.sendImageLeft.performClick();
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(SysContainerActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + server.getPort() + "/h5/sendrice.html", page.getStringExtra("url"));
	}

	@Test
	public void backTwiceExitsAndALongPauseRestartsAtTheSplash() throws Exception {
		HomeActivity home = open();
		// The first back press only warns; the second finishes the home.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());

		// A fresh home, set up to resumed, for the pause-and-return check.
		org.robolectric.android.controller.ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
		c.pause();
		// Records the pause as 31 × 60 × 1000 = 1,860,000 ms ago, so the resume sees a long
		// absence, finishes and starts the splash.
		PrefsStore.put("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000L), app);
		shadowOf(app).clearNextStartedActivities();
		c.resume();
		until("splash", () -> c.get().isFinishing());
		assertEquals("com.bellelor.brandphhs.SplashAct", nextStarted());
	}

	@Test
	public void pullDownRefreshesAndDragsMoveBetweenThePages() throws Exception {
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI);
		final HomeActivity home = open();
		until("banners", () -> home.pullDownAdapter.getCount() == 2);
		// The pull-down view's first child is its refresh header.
		View header = home.pullDownView.getChildAt(0);
		// Dragging down 380 px from the top of the list starts a refresh, which shows the loading
		// indicator until the answer hides the header.
		drag(home.pullDownView.getListView(), 100, 20, 400);
		assertEquals(View.VISIBLE, header.findViewById(R.id.pulldown_header_loading).getVisibility());
		until("refresh done", () -> header.getVisibility() == View.GONE);

		View pager = home.findViewById(R.id.pager);
		// An upward drag starts the pager settling toward its second page.
		drag(pager, 100, 400, 20);
		// a finger put down while the page settles holds it there until it lifts
		long t = SystemClock.uptimeMillis();
		// A finger put down mid-settle freezes the scroll; one second of looper time must not move
		// it.
		int held = pager.getScrollY();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(held, pager.getScrollY());
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 200, 0));
		// Page 1 is fully shown when scrollY equals the pager's height.
		until("page 1", () -> ((com.bellelor.android.phhs.widget.VerticalViewPager) home.findViewById(R.id.pager)).getCurrentItem() == 1 && pager.getScrollY() == pager.getHeight());
		assertEquals(View.GONE, home.loginLayout.getVisibility());
		// A downward drag returns to page 0, which shows the send area again.
		drag(pager, 100, 20, 400);
		until("page 0", () -> ((com.bellelor.android.phhs.widget.VerticalViewPager) home.findViewById(R.id.pager)).getCurrentItem() == 0 && pager.getScrollY() == 0);
		assertEquals(View.VISIBLE, home.sendLayout.getVisibility());
	}

	/** The guide's dots, lit (o) or not (.). */
	static String lit(android.widget.LinearLayout dots) {
		// For example, three dots with only the first enabled give "o..".
		String s = "";
		for (int i = 0; i < dots.getChildCount(); i++)
			s += dots.getChildAt(i).isEnabled() ? "o" : ".";
		return s;
	}

	@Test
	public void theGuideLeadsToTheHome() throws Exception {
		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
		android.widget.LinearLayout dots = (android.widget.LinearLayout) guide.findViewById(R.id.ll_points);
		// The first dot is lit on open, and jumping to the third page lights only the third.
		assertEquals("o..", lit(dots));
		((android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
		assertEquals("..o", lit(dots));
		// The go button finishes the guide and starts the home, but not within the click, hence
		// the wait.
		guide.findViewById(R.id.amt_viewpager_tv_go).performClick();
		until("home", () -> guide.isFinishing());
		assertEquals(HomeActivity.class.getName(), nextStarted());
	}
}
