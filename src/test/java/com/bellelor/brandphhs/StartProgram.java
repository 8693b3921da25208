package com.bellelor.brandphhs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.http.TestServers;

import java.io.FileOutputStream;
import java.time.Duration;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the stand-in servers and the program under Robolectric (not a test; surefire runs it
 * only when named):
 *   mvn -B test -Pstart
 *     [-Dstart.activity=class] [-Dstart.seconds=5] [-Dstart.png=target/start.png]
 * The manifest's Application starts SmartMobile and its services; SplashAct (or start.activity)
 * runs on the main looper, activities it starts are followed; then the texts on the screen it
 * reached are printed and the screen is saved as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BrandApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {
	@Test
	public void start() throws Exception {
		// the stand-in servers (stubs/localserver), with the app's settings pointed at them
		LocalServer server = TestServers.start();
		// media the app plays (the scanner's beep) is accepted as Robolectric's player asks
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		System.out.println("servers: http://127.0.0.1:" + server.getPort());
		Activity screen = launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				System.getProperty("start.activity", SplashAct.class.getName())));
		if (screen == null)
			return;
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 5);
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				System.out.println("started: " + next);
				Activity a = launch(next);
				screen = a != null ? a : screen;
			}
		}
		System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
		View root = screen.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		draw(root, shot, false);
		printTexts(root);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			printTexts(dialog.getWindow().getDecorView());
			draw(dialog.getWindow().getDecorView(), shot, true);
		}
		String png = System.getProperty("start.png", "target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png);
	}

	/** The activity the intent names, created and resumed; null when it is not in the build. */
	private static Activity launch(Intent intent) {
		try {
			Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(c, intent).setup().get();
		} catch (ClassNotFoundException e) {
			System.out.println("not started (not in the build): " + intent);
			return null;
		} catch (RuntimeException e) {
			System.out.println("not started: " + intent + ": " + e);
			return null;
		}
	}

	private static void draw(View v, Bitmap shot, boolean centred) {
		int w = shot.getWidth(), h = shot.getHeight(), mode = centred ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
		v.measure(View.MeasureSpec.makeMeasureSpec(w, mode), View.MeasureSpec.makeMeasureSpec(h, mode));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Canvas canvas = new Canvas(shot);
		canvas.translate((w - v.getMeasuredWidth()) / 2f, (h - v.getMeasuredHeight()) / 2f);
		v.draw(canvas);
	}

	private static void printTexts(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println("  " + ((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
