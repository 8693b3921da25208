/*
 * Drives the YumUIWidget plugin through the PluginPage rule the way a page would. Each test sends
 * an action with exec, which returns the callback id, then acts on the dialog, toast or started
 * activity the action produced, and only then reads the reply with answer(id). Robolectric shadows
 * supply the user's input: clicking alert items, cancelling dialogs, pressing buttons inside
 * custom dialogs and handing activity results back to the rule's main activity. Order matters
 * within a test, because getLatestDialog and getNextStartedActivityForResult refer to whatever the
 * most recent action produced.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellelor.mos.R;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;
import com.hp.smartmobile.ui.SplashProgressDialog;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** YumUIWidget (NativeUIWidget's actions and its own) as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class UIWidgetPluginTest {
	/**
	 * One group with a title and two captioned items; the popup and combo box steps click item 1
	 * and item 0 and expect those zero-based indices back as content.
	 */
	private static final String MENU = "[{\"title\":\"分享到\",\"items\":[{\"caption\":\"微信\"},{\"caption\":\"微博\"}]}]";
	@Rule
	public final PluginPage bridge = new PluginPage();

	@Test
	public void popupMenuAndComboBoxAnswerTheChosenIndexAndATitlelessMenuIsAJsonError() throws Exception {
		String id = bridge.exec("YumUIWidget", "showPopupMenu", MENU);
		// clickOnItem(1) picks the second caption, so the answer's content must be 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(1, bridge.answer(id).getInt("content"));

		id = bridge.exec("YumUIWidget", "showComboBox", MENU);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(0, bridge.answer(id).getInt("content"));

		// A group without a title makes the plugin's JSON reading fail; the status left by answer
		// is compared by ordinal with JSON_EXCEPTION.
		id = bridge.exec("YumUIWidget", "showPopupMenu", "[{\"items\":[]}]");
		// Called only so that bridge.status is updated; the returned object is not checked.
		bridge.answer(id);
		assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), bridge.status);
	}

	@Test
	public void aCancelledBusyDialogAnswersCancelledAndAMessageIsToasted() throws Exception {
		// cancelable true lets cancel() close the busy dialog, and the cancel is answered as ERROR
		// with result -2.
		String id = bridge.exec("YumUIWidget", "startBusy", "[{\"caption\":\"加载中\",\"cancelable\":true}]");
		Dialog busy = ShadowDialog.getLatestDialog();
		busy.cancel();
		JSONObject answer = bridge.answer(id);
		assertEquals(PluginResult.Status.ERROR.ordinal(), bridge.status);
		assertEquals(-2, answer.getInt("result"));
		// stopBusy after the dialog was already cancelled still answers with the message OK.
		bridge.answer(bridge.exec("YumUIWidget", "stopBusy", "[]"));
		assertEquals("OK", bridge.message);

		// A duration of 3000 ms is expected to come out as Toast.LENGTH_LONG rather than as the
		// raw number.
		bridge.answer(bridge.exec("YumUIWidget", "showInstantMessage", "[{\"content\":\"已保存\",\"duration\":3000}]"));
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void theTimePickerStopsAtItsEndTimeAndAnswersThePickedTime() throws Exception {
		// Starting at 10:30 with an end time of 11:00, two hour-plus clicks leave the picker at
		// 11:00, with the minute set back to 00.
		String id = bridge.exec("YumUIWidget", "showTimePicker", "[{\"hourOfDay\":10,\"minute\":30,\"endtime\":\"2015-06-01 11:00\"}]");
		Dialog picker = ShadowDialog.getLatestDialog();
		picker.findViewById(R.id.hour_plus_btn).performClick();
		picker.findViewById(R.id.hour_plus_btn).performClick();
		assertEquals("11", ((TextView) picker.findViewById(R.id.hour_txt)).getText().toString());
		assertEquals("00", ((TextView) picker.findViewById(R.id.minute_txt)).getText().toString());
		picker.findViewById(R.id.time_set_btn).performClick();
		// The content is a JSON string rather than an object, hence getString and an exact text
		// comparison.
		assertEquals("{\"hourOfDay\":11,\"minute\":0}", bridge.answer(id).getString("content"));

		// Empty options still open the picker, and its cancel button answers -2.
		id = bridge.exec("YumUIWidget", "showTimePicker", "[{}]");
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(-2, bridge.answer(id).getInt("result"));
	}

	@Test
	public void startSplashShowsTheSplashUntilStopSplash() throws Exception {
		// The dialog shown before this test's action, possibly none, so assertNotSame proves
		// startSplash showed a new one.
		Dialog before = ShadowDialog.getLatestDialog();
		bridge.exec("YumUIWidget", "startSplash", "[]");
		Dialog splash = ShadowDialog.getLatestDialog();
		assertNotSame(before, splash);
		assertTrue(splash instanceof SplashProgressDialog && splash.isShowing());
		// stopSplash's answer is not read; only whether the splash is still showing matters.
		bridge.exec("YumUIWidget", "stopSplash", "[]");
		assertFalse(splash.isShowing());
	}

	@Test
	public void aCancelledScanOrSearchListAnswersCancelled() throws Exception {
		String id = bridge.exec("YumUIWidget", "readBarcode", "[]");
		// readBarcode starts MipcaActivityCapture for a result from bridge.main; receiveResult
		// feeds RESULT_CANCELED with no data back to it.
		Intent scan = shadowOf(bridge.main).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		shadowOf(bridge.main).receiveResult(scan, Activity.RESULT_CANCELED, null);
		assertEquals(-2, bridge.answer(id).getInt("result"));

		// An empty items list still opens the search list.
		id = bridge.exec("YumUIWidget", "openSearchList", "[{\"title\":\"选择门店\",\"items\":[]}]");
		Intent open = shadowOf(bridge.main).getNextStartedActivityForResult().intent;
		shadowOf(bridge.main).receiveResult(open, Activity.RESULT_CANCELED, null);
		assertEquals(-2, bridge.answer(id).getInt("result"));
	}

	@Test
	public void theSearchListsChoiceComesBackAsTheAnswersContent() throws Exception {
		String id = bridge.exec("YumUIWidget", "openSearchList",
				"[{\"title\":\"选择门店\",\"items\":[{\"id\":7,\"name\":\"人民广场店\",\"pinyin\":\"renminguangchang\"}]}]");
		Intent open = shadowOf(bridge.main).getNextStartedActivityForResult().intent;
		// The search list is built from the very intent the plugin started, so its title and rows
		// arrive exactly as the plugin packed them.
		SearchListActivity list = Robolectric.buildActivity(SearchListActivity.class, open).setup().get();
		assertEquals("选择门店", ((TextView) list.findViewById(R.id.searchlist_title)).getText().toString());
		ListView rows = (ListView) list.findViewById(R.id.country_lvcountry);
		// Clicks row 0, the only store; the activity's result code and intent are then delivered
		// to the main activity as the result of the request it started.
		rows.performItemClick(null, 0, 0);
		shadowOf(bridge.main).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		// The content is the chosen item as a JSON object carrying the id and name that were sent.
		JSONObject store = bridge.answer(id).getJSONObject("content");
		assertEquals("人民广场店", store.getString("name"));
		assertEquals(7, store.getInt("id"));
	}
}
