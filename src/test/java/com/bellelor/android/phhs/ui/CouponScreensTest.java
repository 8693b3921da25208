/*
 * Tests the coupon list, detail and image screens under Robolectric, with native graphics and an
 * 800dp-tall screen, against the local server. open starts the list and waits until three
 * categories and three visible rows exist. Row holders are read from the tags of the list view's
 * children. Pictures are checked by their top-left pixel, which the server paints from the file
 * name's hash. The tests also cover switching tabs by dragging the marker, favourites that need a
 * login, the detail screen handing its image to the image viewer, and saving a picture to the
 * album.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.client.AppDataService;
import app.client.CouponService;

import com.bellelor.mos.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The coupon list, a coupon's detail and the image screen, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponScreensTest extends Screens {
	/**
	 * Categories and rows load asynchronously, so the screen is polled until both counts are
	 * reached.
	 */
	CouponMainActivity open() throws Exception {
		CouponMainActivity a = start(CouponMainActivity.class, new Intent(), app).get();
		until(() -> a.categoryLayout.getChildCount() == 3 && rows(a).size() == 3);
		return a;
	}

	static List<CouponMainActivity.CouponItemHolder> rows(CouponMainActivity a) {
		List<CouponMainActivity.CouponItemHolder> rows = new ArrayList<CouponMainActivity.CouponItemHolder>();
		ListView list = a.pullDownView.getListView();
		// Only visible list children with a holder tag count, so a hidden list gives no rows.
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++)
			if (list.getChildAt(i).getTag() != null) rows.add((CouponMainActivity.CouponItemHolder) list.getChildAt(i).getTag());
		return rows;
	}

	static List<String> titles(CouponMainActivity a) {
		List<String> titles = new ArrayList<String>();
		for (CouponMainActivity.CouponItemHolder row : rows(a)) titles.add(row.titleText.getText().toString());
		return titles;
	}

	static int pixel(ImageView image) {
		// No drawable or no bitmap gives 0. That never matches an expected colour, since those all
		// have alpha 0xFF.
		Bitmap bitmap = image.getDrawable() == null ? null : ((BitmapDrawable) image.getDrawable()).getBitmap();
		return bitmap == null ? 0 : bitmap.getPixel(0, 0);
	}

	Intent started() {
		// Each call consumes the next recorded start, so two calls see two different intents.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void listShowsTheServersCouponsOfATabAndACategory() throws Exception {
		CouponMainActivity a = open();
		// Titles come in list order; the second and third rows share a title.
		assertEquals(Arrays.asList("早餐套餐立减5元", "经典汉堡第二个半价", "经典汉堡第二个半价"), titles(a));
		assertEquals("12.5", rows(a).get(0).remainText.getText().toString());
		// each row gets its own coupon's picture (the server paints one colour per name)
		until(() -> rows(a).size() == 3 && pixel(rows(a).get(0).couponImage) == (0xFF000000 | ("c101.png".hashCode() & 0x7F7F7F))
				&& pixel(rows(a).get(2).couponImage) == (0xFF000000 | ("c102.png".hashCode() & 0x7F7F7F)));

		// Clicking the third category's icon selects category 2, which leaves the list empty, so
		// the empty layout shows.
		a.categoryLayout.getChildAt(2).findViewById(R.id.coupon_item_iv_1).performClick();
		until(() -> a.emptyLayout.getVisibility() == View.VISIBLE);
		assertEquals(Integer.valueOf(2), a.selectedCategoryId);

		// the tab marker dragged to the right end selects tab 13, which has no category strip
		long t = SystemClock.uptimeMillis();
		// A down at x 0, then a move and an up at x 1000, drag the tab marker past the right end.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1000}, {MotionEvent.ACTION_UP, 1000}})
			a.tabIconSecond.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 0, 0));
		until(() -> titles(a).equals(Arrays.asList("中杯饮品8元", "北京双人餐")));
		// After the drag the screen shows tab 13's two coupons, hides listContainer and shows the
		// third tab icon.
		assertEquals(View.GONE, a.listContainer.getVisibility());
		assertEquals(View.VISIBLE, a.tabIconThird.getVisibility());
	}

	@Test
	public void favouriteNeedsLoginThenTogglesAndPersists() throws Exception {
		CouponMainActivity a = open();
		rows(a).get(0).favouriteIcon.performClick();
		// Without a login, the favourite click opens the login screen and saves nothing.
		assertEquals("com.bellelor.android.phhs.ui.LoginVerify1Activity", started().getComponent().getClassName());
		assertEquals(0, CouponService.getInstance().getFavouriteCount(app));

		login(server, app);
		rows(a).get(0).favouriteIcon.performClick();
		assertTrue(CouponService.getInstance().isFavourite(app, 101L));
		// Reopening the list shows the saved favourite as the red star, so it persisted.
		ImageView star = rows(open()).get(0).favouriteIcon;
		assertEquals(R.drawable.favourite_red, shadowOf(star.getDrawable()).getCreatedFromResId());
		// A second click removes the favourite and swaps back to the grey drawable.
		star.performClick();
		assertFalse(CouponService.getInstance().isFavourite(app, 101L));
		assertEquals(R.drawable.favourite_gray, shadowOf(star.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void detailShowsWhatTheListPassedAndOpensItsImage() throws Exception {
		// Clicking a row's image starts the detail screen, and the recorded intent builds it.
		rows(open()).get(0).couponImage.performClick();
		CouponDetailActivity d = start(CouponDetailActivity.class, started(), app).get();
		assertEquals("限早餐时段", d.titleText.getText().toString());
		assertEquals("早餐套餐立减5元", d.descriptionText.getText().toString());
		assertEquals("12.5", d.valueText.getText().toString());
		assertEquals("有效期至2029年12月31日", d.validityText.getText().toString());
		until(() -> pixel(d.couponImage) == (0xFF000000 | ("c101.png".hashCode() & 0x7F7F7F)));

		d.couponImage.performClick();
		Intent show = started();
		assertEquals("com.bellelor.mos.atmobile.uiwidget.ImageShowActivity", show.getComponent().getClassName());
		JSONObject option = new JSONObject(show.getStringExtra("option"));
		// curr is 1, and the files list holds the coupon image's URL on the local server.
		assertEquals(1, option.getInt("curr"));
		assertEquals("http://127.0.0.1:" + server.getPort() + "/img/c101.png", option.getJSONArray("files").getJSONObject(0).getString("url"));
	}

	@Test
	public void actionButtonRunsTheHomeActionAndTheImageScreenSavesThePicture() throws Exception {
		// The home's preorder action of type 1 carries a picture path, which the action button
		// opens in the image screen.
		AppDataService.getInstance().home = AppDataService.getInstance().parseHome(app,
				"{\"banners\":[],\"preorder\":{\"action\":{\"type\":1,\"params\":{\"pic\":\"/img/pre7.png\"}}}}");
		CouponMainActivity a = open();
		a.selectTab(13);
		until(() -> titles(a).equals(Arrays.asList("中杯饮品8元", "北京双人餐")));
		CouponMainActivity.CouponItemHolder only13 = rows(a).get(1);
		// The second coupon of tab 13 shows the action hint string.
		assertEquals(a.getString(R.string.coupon_tv_15_3), only13.actionHint.getText().toString());
		only13.actionButton.performClick();

		SysImageShowActivity s = start(SysImageShowActivity.class, started(), app).get();
		assertEquals("详情", s.titleText.getText().toString());
		until(() -> s.bitmap != null);
		assertEquals(0xFF000000 | ("pre7.png".hashCode() & 0x7F7F7F), pixel(s.imageView));
		File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// The folder is created beforehand so the saved file can be listed from it.
		album.mkdirs();
		s.findViewById(R.id.sys_imageshow_tv2).performClick();
		// Saving vibrates for 500 ms and shows a confirmation toast.
		assertEquals(500, shadowOf((Vibrator) app.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals("图片已经保存到手机相册", ShadowToast.getTextOfLatestToast());
		// The saved file decodes to an image 160 pixels wide.
		assertEquals(160, BitmapFactory.decodeFile(album.listFiles()[0].getPath()).getWidth());
	}
}
