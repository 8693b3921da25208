/*
 * Drives the store screens under Robolectric against the local server. Before each test, Shanghai
 * is saved as the selected city and the scale rates are set to 1. A test then either simulates a
 * network location fix through the shadow LocationManager or leaves none. The activity loads
 * stores on a request thread, so helpers poll the adapter count and the requesting flag, sleeping
 * between checks. Rows are rendered through the adapter's getView to read their texts.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.AppDataService;
import app.http.AppUtils;
import app.storage.PrefsStore;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.bellelor.mos.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The stores screens against the local server: the nearby list, the shop, the map. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest extends Screens {
	/**
	 * This is the city JSON that saveSelectedCity takes. Its data field is itself a JSON array
	 * string, hence the doubled escapes.
	 */
	static final String SHANGHAI = "{\"id\":1,\"name\":\"上海\",\"pinyin\":\"shanghai\",\"data\":\"[1,\\\"上海\\\",\\\"shanghai\\\"]\"}";

	@Before
	public void inShanghai() {
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI);
		AppUtils.setScale(1f, app); // the rates MainActivity stores before any screen opens
		AppUtils.setWidthRate(1f, app);
		AppUtils.setHeightRate(1f, app);
	}

	/** A network fix near People's Square in the given city, as the location service would give it. */
	static void fix(String city) {
		// The city travels in the location's extras, and the screen compares it against the saved
		// city.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(31.2310);
		l.setLongitude(121.4740);
		l.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("city", city);
		l.setExtras(extras);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		// Idling the main looper lets the screen handle the simulated fix before fix returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 300 times at 10 ms, about 3 seconds, idling the looper each round so posted
		// results land. The final assertTrue fails the test if the condition never held.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	/** Name and address of each row, as the list's adapter binds them. */
	static List<String> rows(AddressListActivity a) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < a.adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row each time, so the texts
			// reflect current data.
			View row = a.adapter.getView(i, null, null);
			rows.add(text(row, R.id.address_list_tv_1) + " " + text(row, R.id.address_list_tv_2));
		}
		return rows;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static AddressListActivity openWithFix() throws Exception {
		// setup() takes the activity through create, start and resume. The header must already
		// show the saved city before any fix arrives.
		final AddressListActivity a = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		assertEquals("上海", ((TextView) a.findViewById(R.id.address_list_tv_11)).getText().toString());
		fix("上海");
		// Two stores are expected in the first radius. Waiting for requesting to turn false makes
		// sure the request has finished before the test acts.
		awaitStores(a, 2);
		waitFor(() -> !a.requesting);
		return a;
	}

	/**
	 * The app sets the store list from its request thread and tells the list view later, through its
	 * handler; a layout in between throws. So the new list is awaited without running the main
	 * looper, and the list view is told before the looper runs again.
	 */
	static void awaitStores(AddressListActivity a, int count) throws InterruptedException {
		// Sleeps up to 300 times at 20 ms, about 6 seconds, without idling the looper. If the
		// count never matches, the loop just ends and later assertions fail.
		for (int i = 0; i < 300 && a.adapter.getCount() != count; i++)
			Thread.sleep(20);
		// Runs on the test thread so the list view learns the new count before the looper next
		// lays it out.
		a.adapter.notifyDataSetChanged();
	}

	@Test
	public void aFixListsTheServersStoresWithinThreeKilometresNearestFirst() throws Exception {
		AddressListActivity a = openWithFix();
		// Rows come nearest first, and the third, farther store is not yet listed.
		assertEquals(Arrays.asList("人民广场店 上海市黄浦区南京东路1号", "静安寺店 上海市静安区南京西路1686号"), rows(a));
		// The second row's distance text is in kilometres with one decimal.
		assertEquals("2.9", text(a.adapter.getView(1, null, null), R.id.address_list_tv_4));
	}

	@Test
	public void loadMoreWidensTheRadius() throws Exception {
		final AddressListActivity a = openWithFix();
		// Simulates pulling up at the list bottom, which requests a wider radius that adds a third
		// store.
		a.pullDownView.onListViewBottomAndPullUp(10);
		awaitStores(a, 3);
		// Both conditions must hold together, so the third row is present and no request is still
		// running before rows are read.
		waitFor(() -> a.adapter.getCount() == 3 && !a.requesting);
		assertEquals("陆家嘴店 上海市浦东新区世纪大道8号", rows(a).get(2));
	}

	@Test
	public void withNoFixTheTimeoutShowsTheCodesMessage() {
		AddressListActivity a = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		// Advancing the looper clock 30 seconds with no fix lets the location timeout fire.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		assertEquals("定位失败，请确定网络数据是打开的！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, a.adapter.getCount());
	}

	@Test
	public void aKeywordSearchAroundTheCachedLocationListsTheMatchingStoresOfTheCity() throws Exception {
		final AddressListActivity a = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		// With an empty keyword, search only shows a prompt toast.
		a.findViewById(R.id.address_list_iv_12).performClick();
		assertEquals("请输入后再查询", ShadowToast.getTextOfLatestToast());

		// The search uses the cached coordinates in preferences rather than a fresh fix.
		PrefsStore.putString("KEY_LOCATION_LATITUDE", "31.2310", app);
		PrefsStore.putString("KEY_LOCATION_LONGITUDE", "121.4740", app);
		a.cityEdit.setText("南京");
		a.findViewById(R.id.address_list_iv_12).performClick();
		awaitStores(a, 2);
		waitFor(() -> !a.requesting);
		assertEquals(Arrays.asList("人民广场店 上海市黄浦区南京东路1号", "静安寺店 上海市静安区南京西路1686号"), rows(a));
	}

	@Test
	public void aLocatedCityOtherThanTheSavedOneAsksToSwitchAndSwitchingSavesIt() throws Exception {
		// Rewriting the Shanghai JSON turns the saved city into id 2, Beijing, so a Shanghai fix
		// differs from it.
		AppDataService.getInstance().saveSelectedCity(app, SHANGHAI.replace("1,", "2,").replace("上海", "北京").replace("shanghai", "beijing"));
		// The city list holds both cities, so the located city can be found in it.
		PrefsStore.putValue("KEY_CITIES", "{\"hotCities\":[],\"cities\":[[1,\"上海\",\"shanghai\"],[2,\"北京\",\"beijing\"]]}", app);
		final AddressListActivity a = Robolectric.buildActivity(AddressListActivity.class).setup().get();
		fix("上海");
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// No stores load while the switch dialog is open.
		assertEquals(0, a.adapter.getCount());
		// The negative button is the one that accepts the switch, as the following asserts show.
		dialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();	// the dialog hands the click on through the looper
		awaitStores(a, 2);
		waitFor(() -> !a.requesting);
		assertEquals("上海", a.cityText.getText().toString());
		// The saved city code is now Shanghai's id, 1.
		assertEquals("1", AppDataService.getInstance().getCityCode(app, null, 1));
		assertEquals(2, a.adapter.getCount());
	}

	@Test
	public void aRowOpensTheShopWithItsDataAndAnAttributeRowRunsItsAction() throws Exception {
		AddressListActivity a = openWithFix();
		// Clicking the row's container starts the shop screen, and the recorded intent is then
		// built into a real activity.
		a.adapter.getView(0, null, null).findViewById(R.id.address_list_ll_1).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		AddressShopActivity shop = Robolectric.buildActivity(AddressShopActivity.class, intent).setup().get();
		assertEquals("人民广场店", text(shop.getWindow().getDecorView(), R.id.address_main_tv_4));
		assertEquals("上海市黄浦区南京东路1号", text(shop.getWindow().getDecorView(), R.id.address_main_tv_5));
		// The walking text pairs minutes with metres: 72 m shows 0 minutes.
		assertEquals("步行约0分钟(72米)", text(shop.getWindow().getDecorView(), R.id.address_main_tv_6));

		// The first attribute row is the breakfast one. Its click opens the web container with the
		// index URL from the server settings.
		View row = shop.itemsContainer.getChildAt(0);
		assertEquals("早餐", text(row, R.id.address_item_tv_1));
		row.performClick();
		Intent container = shadowOf(shop).getNextStartedActivity();
		assertEquals("http://127.0.0.1:" + server.getPort() + "/h5/index.html", container.getStringExtra("url"));
	}

	@Test
	public void aShopWithSelfOrderingOpensTheHomesStoreOrderPageWithItsCode() {
		// The home config supplies the self-ordering action, whose URL holds a ${storeCode}
		// placeholder.
		AppDataService.getInstance().home = AppDataService.getInstance().parseHome(app,
				"{\"banners\":[],\"preOrder_Store\":{\"action\":{\"type\":0,\"params\":{\"url\":\"http://h5.test/order?store=${storeCode}\"}}}}");
		Intent intent = new Intent(app, AddressShopActivity.class).putExtra("store",
				"{\"code\":\"SH009\",\"name\":\"测试店\",\"distance\":160,\"attrs\":[{\"name\":\"手机自助点餐\",\"action\":{}}]}");
		AddressShopActivity shop = Robolectric.buildActivity(AddressShopActivity.class, intent).setup().get();
		assertEquals("步行约2分钟(160米)", text(shop.getWindow().getDecorView(), R.id.address_main_tv_6));
		// The self-ordering attribute in the store JSON makes the nav layout visible.
		assertEquals(View.VISIBLE, shop.navLayout.getVisibility());
		shop.navLayout.performClick();
		// The placeholder is replaced by the store's code, SH009.
		assertEquals("http://h5.test/order?store=SH009", shadowOf(shop).getNextStartedActivity().getStringExtra("url"));
	}

	/** The pager's card for a page, told by the page index its holder keeps. */
	static View card(AddressMainActivity a, int page) {
		// Children are searched by their holder's rowIndex rather than by child position.
		for (int i = 0; i < a.pager.getChildCount(); i++)
			if (((AddressMainActivity.MapItemHolder) a.pager.getChildAt(i).getTag()).rowIndex == page) return a.pager.getChildAt(i);
		return null;
	}

	@Test
	public void theMapPutsOneMarkerPerStoreAndAMarkerClickMovesThePagerToItsCard() throws Exception {
		AddressListActivity list = openWithFix();
		// The top list icon opens the map screen with the stores already loaded.
		list.findViewById(R.id.common_iv_toplist).performClick();
		AddressMainActivity a = Robolectric.buildActivity(AddressMainActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		AMap map = a.mapView.getMap();
		assertEquals(2, map.getMarkers().size());
		assertEquals(2, a.pagerAdapter.getCount());
		// The camera starts on a store's latitude, not on the fix's 31.2310.
		assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-9);

		Marker second = map.getMarkers().get(1);
		// Clicking the second marker selects page 1 and recentres the camera on that store without
		// adding markers.
		map.clickMarker(second);
		assertEquals(1, a.pager.getCurrentItem());
		assertEquals("静安寺店", text(card(a, 1), R.id.address_main_tv_4));
		assertEquals(31.2235, map.getCameraPosition().target.latitude, 1e-9);
		assertEquals(2, map.getMarkers().size());
		// the second card's attribute icon, downloaded after the card was drawn, reaches its view
		ImageView icon = (ImageView) card(a, 1).findViewById(R.id.address_item_iv_1);
		// Waits for the asynchronous icon download to set a drawable.
		waitFor(() -> icon.getDrawable() != null);
	}
}
