/*
 * Robolectric tests that drive the message list and the member-code screen against the local
 * server, with native graphics, so drawn bitmaps have real pixels. Messages are built through Gson
 * plus reflection and placed in the list by hand, then rows are tapped and swiped, and the
 * server's record of each message is checked. The member-code test decodes the drawn barcode with
 * ZXing and checks that brightness and the wake lock last only while the screen is resumed.
 */
package com.bellelor.android.phhs.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;


import com.bellelor.android.phhs.vo.UserMessage;
import com.bellelor.android.phhs.widget.SlideView;
import com.bellelor.mos.R;
import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.lang.reflect.Field;
import java.util.ArrayList;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

/** The message list and the member code, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MemberScreensTest extends Screens {
	static UserMessage message(String id, String text, boolean read, String action) throws Exception {
		// id, text and read flag go through Gson, and the private payload is set by reflection,
		// null when there is no action.
		UserMessage m = new Gson().fromJson("{\"msgId\":\"" + id + "\",\"token\":\"" + text + "\",\"read\":" + read + "}", UserMessage.class);
		Field payload = UserMessage.class.getDeclaredField("payload");
		payload.setAccessible(true);
		payload.set(m, action == null ? null : new JSONObject(action));
		return m;
	}

	static MsgActivity.ViewHolder holder(ListView list, int row) {
		// Each row's view holder is kept as the row view's tag.
		return (MsgActivity.ViewHolder) list.getChildAt(row).getTag();
	}

	@Test
	public void tappedMessageIsMarkedReadAndRunsItsActionSwipedOneIsDeleted() throws Exception {
		login(server, app);
		MsgActivity m = start(MsgActivity.class, new Intent(), app).get();
		// nothing in the code loads the list: filled here as a loader would
		m.messages = new ArrayList<UserMessage>();
		m.messages.add(message("m1", "新品上市", false, "{\"type\":1,\"params\":{\"pic\":\"/img/m1.png\"}}"));
		m.messages.add(message("m2", "会员日", false, null));
		m.messages.add(message("m3", "欢迎", true, null));
		// Message 0 on the refresh handler redraws the list from messages.
		m.refreshHandler.obtainMessage(0).sendToTarget();
		ListView list = m.pullDownView.getListView();
		// The three messages yield four child views; after one deletion three remain.
		until(() -> list.getChildCount() == 4);
		assertEquals("新品上市", holder(list, 0).titleView.getText().toString());
		assertEquals(View.VISIBLE, holder(list, 0).iconView.getVisibility());
		// The unread marker shows for unread rows and is invisible for the read third one.
		assertEquals(View.INVISIBLE, holder(list, 2).iconView.getVisibility());

		// Tapping marks the message read on the server and runs its type-1 action, which opens the
		// image with the payload's pic.
		list.performItemClick(list.getChildAt(0), 0, 0);
		until(() -> "read".equals(server.messageState("m1")) && holder(list, 0).iconView.getVisibility() == View.INVISIBLE);
		Intent image = shadowOf(app).getNextStartedActivity();
		assertEquals(SysImageShowActivity.class.getName(), image.getComponent().getClassName());
		assertEquals("/img/m1.png", new JSONObject(image.getStringExtra("option")).getString("pic"));

		// a row swiped left stays open on its delete area; a tap there deletes the message
		SlideView row = (SlideView) list.getChildAt(1);
		int y = row.getTop() + 10;
		long t = SystemClock.uptimeMillis();
		// DOWN at x 300, then moves to 250 and 100, then UP at 100, all at one row height: a 200
		// px leftward swipe.
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], y, 0));
		// The activity keeps the swiped row as the one left open.
		assertSame(row, m.lastSlideView);
		row.findViewById(R.id.holder).performClick();
		until(() -> "deleted".equals(server.messageState("m2")) && list.getChildCount() == 3);
		assertEquals(2, m.messages.size());
	}

	@Test
	public void memberCodeShowsSpacedTextAndABarcodeOfTheCodeAtFullBrightness() throws Exception {
		// The code arrives in the option JSON.
		ActivityController<MycodeActivity> ctl = start(MycodeActivity.class, new Intent().putExtra("option", "{\"code\":\"PRI-1001\"}"), app);
		MycodeActivity c = ctl.get();
		assertEquals("PRI-  1001", c.codeText.getText().toString());
		Bitmap bm = ((BitmapDrawable) c.codeImage.getDrawable()).getBitmap();
		int[] pixels = new int[bm.getWidth() * bm.getHeight()];
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		// The drawn pixels are decoded back, and the barcode holds the code without the display
		// spacing.
		RGBLuminanceSource source = new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels);
		assertEquals("PRI-1001", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());

		// A brightness of 1 is the full level; keep-screen-on and the wake lock hold while
		// resumed, and pausing releases the lock.
		assertEquals(1f, c.getWindow().getAttributes().screenBrightness, 0f);
		assertTrue((c.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ctl.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
