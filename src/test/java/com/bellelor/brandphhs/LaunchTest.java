/*
 * Runs the launch chain behind the splash against a local server from TestServers, started fresh
 * for each test. Each test first sets up the server (latest version, forced flag, status, or
 * stopped) and then launches the splash with a stored shortcut answer. From there it follows the
 * dialogs to either the container intent or the installer intent. until polls by sleeping and
 * advancing the main looper in turn, because the network work runs off the main thread. A last
 * test types commands into the splash's debug console.
 */
package com.bellelor.brandphhs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.http.TestServers;
import app.storage.PrefsStore;

import com.bellelor.mos.R;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IResourceManager;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The launch chain behind the splash, started behind the signature check against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	private LocalServer server;
	/**
	 * home is the URL the container is expected to open, built from this test's server port.
	 */
	private String home;

	@Before
	public void startServer() {
		server = TestServers.start();
		home = "http://127.0.0.1:" + server.getPort() + "/h5/index.html";
	}

	@After
	public void stopServer() {
		TestServers.stop(server);
	}

	/** The splash as SplashStatusListener goes on from it; asked: the stored askInstallShortCut (-1: none). */
	private static SplashAct launch(int asked) {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		// A negative value leaves askInstallShortCut unset, which makes the splash offer the
		// shortcut. commit() writes synchronously, so the value is stored before the chain reads
		// it.
		if (asked >= 0) {
			splash.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putInt("askInstallShortCut", asked).commit();
		}
		// Registering the init listener is what moves the splash on into the version check and the
		// rest of the chain.
		splash.registerInitListener();
		return splash;
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// Up to 500 rounds of 20 ms, about ten seconds of both real time and looper time, before
		// the final assert.
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.call());
	}

	private static AlertDialog dialog(String title) throws Exception {
		// Waits for any alert dialog, then checks its title, so the wrong dialog fails here rather
		// than at the click.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which, String text) {
		// The label is checked before the click, so a dialog with its buttons swapped fails
		// instead of taking the other branch.
		assertEquals(text, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
	}

	/** The splash finishes on the container started with the url and no title; the whitelist is stored. */
	private static void assertContainer(SplashAct splash, String url) throws Exception {
		// Both conditions are needed: the splash can finish before the whitelist has been stored.
		until(() -> splash.isFinishing() && PrefsStore.get("whitelist", splash) != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.bellelor.android.phhs.ui.SysContainerActivity", next.getComponent().getClassName());
		assertEquals(url, next.getStringExtra("url"));
		assertFalse(next.getBooleanExtra("isShowTitle", true));
		// The stored whitelist must include the server's host.
		assertTrue(PrefsStore.get("whitelist", splash).contains("127.0.0.1"));
	}

	private static int progress(SplashAct splash) {
		return ((ProgressBar) splash.findViewById(R.id.pbDownloading)).getProgress();
	}

	@Test
	public void noUpdateRunsTheProgressAndOpensTheServersHomeUrl() throws Exception {
		SplashAct splash = launch(5);
		assertContainer(splash, home);
		// On the normal path the progress bar reaches 100.
		assertEquals(100, progress(splash));
	}

	@Test
	public void optionalUpdateOffersUpdateOrLaterAndLaterGoesOn() throws Exception {
		server.setLatestVersion("1.2", "1.0");
		SplashAct splash = launch(5);
		AlertDialog dialog = dialog("有新版本发布");
		// The positive label is checked without clicking it; the negative button is the one that
		// continues.
		assertEquals("【更新】", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE, "【暂不更新】");
		assertContainer(splash, home);
	}

	/** Update downloads the container's APK into the APK folder and hands it to the installer. */
	private void updateInstalls(boolean forced) throws Exception {
		server.setLatestVersion("1.1", "1.3");
		server.setForced(forced);
		SplashAct splash = launch(5);
		click(dialog(forced ? "当前版本过低" : "有新版本发布"), AlertDialog.BUTTON_POSITIVE, "【更新】");
		// Choosing update finishes the splash instead of opening the container.
		until(splash::isFinishing);
		IResourceManager resources = (IResourceManager) SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
		// The file is expected in the resource service's APK folder under this name.
		File apk = new File(resources.getServiceInfo().getApkDirPath(), "PHHS_MOS-1.3.apk");
		// Opening the file as a zip and finding version.txt shows that a whole archive was
		// written.
		try (ZipFile zip = new ZipFile(apk)) {
			assertNotNull(zip.getEntry("version.txt"));
		}
		// The installer intent is ACTION_VIEW on the file URI, with the APK MIME type.
		Intent install = shadowOf(splash).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void optionalUpdateDownloadsAndInstallsTheApk() throws Exception {
		updateInstalls(false);
	}

	@Test
	public void forcedUpdateDownloadsAndInstallsTheApk() throws Exception {
		updateInstalls(true);
	}

	@Test
	public void forcedUpdateCancelFinishesTheSplash() throws Exception {
		server.setLatestVersion("1.2", "1.0");
		server.setForced(true);
		SplashAct splash = launch(5);
		click(dialog("当前版本过低"), AlertDialog.BUTTON_NEGATIVE, "【取消】");
		until(splash::isFinishing);
		// Cancelling the forced dialog starts no activity at all.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void statusNotOkFailsTheCheckAndStartupGoesOn() throws Exception {
		// With a status that is not OK, the chain still opens the container, and the progress bar
		// stays at 0.
		server.setStatus("fail");
		SplashAct splash = launch(5);
		assertContainer(splash, home);
		assertEquals(0, progress(splash));
	}

	@Test
	public void unreachableServerGoesOnToTheDefaultHomePage() throws Exception {
		// The server is stopped before the launch, so every request fails.
		server.stop();
		SplashAct splash = launch(5);
		until(splash::isFinishing);
		// The fallback is the home URL with fixed query parameters appended.
		assertEquals(home + "?channel=Delivery&utm_source=deliveryapp&utm_mediu=ownmedia",
				shadowOf(splash).getNextStartedActivity().getStringExtra("url"));
		assertEquals(0, progress(splash));
	}

	@Test
	public void shortcutOfferYesInstallsTheShortcutAndGoesOn() throws Exception {
		SplashAct splash = launch(-1);
		click(dialog(splash.getString(R.string.install_short_cut_dialog)), AlertDialog.BUTTON_POSITIVE, splash.getString(android.R.string.ok));
		assertContainer(splash, home);
		// The only broadcast is the launcher's install-shortcut intent, which names the app and
		// targets SplashAct.
		Intent shortcut = shadowOf(splash.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(splash.getString(R.string.pizza_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals(SplashAct.class.getName(), ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
		assertTrue(splash.hasShortcut());
	}

	@Test
	public void shortcutOfferNoGoesOnAndIsNotMadeAgain() throws Exception {
		SplashAct splash = launch(-1);
		click(dialog(splash.getString(R.string.install_short_cut_dialog)), AlertDialog.BUTTON_NEGATIVE, splash.getString(android.R.string.no));
		assertContainer(splash, home);
		assertTrue(shadowOf(splash.getApplication()).getBroadcastIntents().isEmpty());
		// Declining also sets hasShortcut, so the offer is not made on later starts.
		assertTrue(splash.hasShortcut());
	}

	/**
	 * Sends the text as the keyboard's send action would, then drains the looper so the command's
	 * posted effects are visible.
	 */
	private static void type(EditText input, String command) {
		input.setText(command);
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void debugConsoleRunsTypedCommandsAndBroadcasts() throws Exception {
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		splash.setupDebugConsole();
		TextView console = (TextView) splash.findViewById(R.id.debug_console);
		EditText input = (EditText) splash.findViewById(R.id.debug_input);
		// The console prints the ready line once SmartMobile has finished starting.
		until(() -> console.getText().toString().contains("SmartMobile is ready.\n"));
		type(input, "echo hello world");
		// echo writes each word followed by a space, then a newline: "hello world \n".
		assertTrue(console.getText().toString().endsWith("hello world \n"));
		// A known command clears the input; the unknown "Help" below is left in the field.
		assertEquals("", input.getText().toString());
		type(input, "hc");
		assertEquals(View.GONE, console.getVisibility());
		// ShowConsole is typed in mixed case and still shows the console again.
		type(input, "ShowConsole");
		assertEquals(View.VISIBLE, console.getVisibility());
		type(input, "cc");
		assertEquals("", console.getText().toString());
		type(input, "g");
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		type(input, "Help");
		assertEquals("Unknown command", ShadowToast.getTextOfLatestToast());
		assertEquals("Help", input.getText().toString());
	}
}
