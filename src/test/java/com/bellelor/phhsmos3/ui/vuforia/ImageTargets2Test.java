/*
 * Runs ImageTargets2 with one target that matches strong red and feeds it a single synthetic NV21
 * preview frame through the shadow camera. A matching frame must download the target's zip from a
 * LocalServer, play it and return the target id. A non-matching frame must change nothing, and a
 * failed download must offer a retry. Nv21JpegShadow lets the activity encode the frame to JPEG,
 * download state is read back as DownloadEntity rows through the app's content provider, and
 * tearDown destroys the activity before stopping any server.
 */
package com.bellelor.phhsmos3.ui.vuforia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.bellelor.mos.R;
import com.bellelor.phhsmos3.db.DownloadEntity;
import com.vallaro.android.common.db.ContentProviderBaseDao;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Nv21JpegShadow.class)
public class ImageTargets2Test {
	/** Y, U, V of RGB (220, 40, 40): inside the target's limits; grey (128) is outside them. */
	private static final int[] RED = {94, 98, 218}, GREY = {128, 128, 128};

	private LocalServer server;
	private ActivityController<ImageTargets2> controller;

	@After
	public void tearDown() {
		if (controller != null) controller.destroy();
		if (server != null) server.stop();
	}

	/** Identify type "1": one display of the target's frames, then its id is returned. */
	private ImageTargets2 start(String url) {
		String info = "{identifyType:'1', identifyInfoList:[{id:'T1', dataName:'red', url:'" + url + "',"
				+ " loadingList:['loading_green01.png'], displayList:[{type:'0', filenameList:['frame1.png', 'frame2.png']}],"
				+ " androidRedLowerLimit:150, androidRedUpperLimit:256, androidGreenLowerLimit:-1, androidGreenUpperLimit:100,"
				+ " androidBlueLowerLimit:-1, androidBlueUpperLimit:100}]}";
		controller = Robolectric.buildActivity(ImageTargets2.class, new Intent().putExtra("vuforiaInfo", info)).setup();
		return controller.get();
	}

	/** The preview surface comes up, so the screen opens the camera; the camera it opened. */
	private static Camera openCamera(Activity a) {
		ViewGroup content = a.findViewById(android.R.id.content);
		// The camera preview is taken to be the content view's last child.
		SurfaceView surface = (SurfaceView) content.getChildAt(content.getChildCount() - 1);
		// Robolectric's fake holder fires no callbacks by itself, so surfaceCreated is called by
		// hand.
		for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(surface.getHolder());
		return ReflectionHelpers.getField(a, "mTestCamera");
	}

	/** An NV21 preview frame: centre (Y, U, V) in a box around the middle, rest outside it. */
	private static byte[] frame(Camera camera, int[] centre, int[] rest) {
		Camera.Size s = camera.getParameters().getPreviewSize();
		int w = s.width, h = s.height;
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so 640x480 gives
		// 307200 + 153600 = 460800.
		byte[] d = new byte[w * h * 3 / 2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The centre box spans about two thirds of the width and half the height around
				// the middle.
				int[] c = Math.abs(x - w / 2) < w / 3 && Math.abs(y - h / 2) < h / 4 ? centre : rest;
				// Each 2x2 pixel block shares one chroma pair in row y/2 of the chroma plane; NV21
				// puts V before U, hence c[2] then c[1].
				int uv = w * h + (y / 2) * w + (x / 2) * 2;
				d[y * w + x] = (byte) c[0];
				d[uv] = (byte) c[2];
				d[uv + 1] = (byte) c[1];
			}
		}
		return d;
	}

	private static List<?> entities(Activity a) {
		return new ContentProviderBaseDao("com.bellelor.phhsmos3.db.MOSContentProvider", a.getContentResolver()).selectAll(DownloadEntity.class, null);
	}

	/** Runs the main looper, drawing the window each round as the display would, until done; no draw waits. */
	private static void await(Activity a, Callable<Boolean> done) throws Exception {
		Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// At most 300 rounds of 20 ms, about six seconds, before the final check fails.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// If the draw sleeps or waits interruptibly, the flag is consumed and the check below
			// fails; Thread.interrupted also clears it, so the next sleep does not throw.
			Thread.currentThread().interrupt();	// a draw that sleeps would use this up
			a.getWindow().getDecorView().draw(screen);
			assertTrue("a draw waited", Thread.interrupted());
		}
		assertTrue(done.call());
	}

	private static void assertReturnsTarget(ImageTargets2 a) throws Exception {
		await(a, a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals("T1", shadowOf(a).getResultIntent().getStringExtra("targetId"));
		// Only the first stored entity is checked: status 0, with the last display frame unpacked
		// into its path.
		DownloadEntity entity = (DownloadEntity) entities(a).get(0);
		assertEquals(0, entity.getStatus());
		assertTrue(new File(entity.getPath(), "frame2.png").isFile());
	}

	@Test
	public void frameMatchingATargetDownloadsItsFramesPlaysThemAndReturnsItsId() throws Exception {
		server = LocalServer.start(0);
		ImageTargets2 a = start("http://127.0.0.1:" + server.getPort() + "/files/vuf_red.zip");
		Camera camera = openCamera(a);
		shadowOf(camera).invokePreviewCallback(frame(camera, RED, GREY));
		assertReturnsTarget(a);
	}

	@Test
	public void frameWhoseCentreMatchesNothingChangesNothing() throws Exception {
		// Port 1 has no server; a non-matching frame should never lead to a download here.
		ImageTargets2 a = start("http://127.0.0.1:1/files/vuf_red.zip");
		Camera camera = openCamera(a);
		shadowOf(camera).invokePreviewCallback(frame(camera, GREY, RED));
		// Runs whatever the frame posted to the main thread before checking that nothing changed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertTrue(entities(a).isEmpty());
	}

	@Test
	public void failedDownloadShowsRetryAndRetryDownloadsAgain() throws Exception {
		LocalServer down = LocalServer.start(0);
		int port = down.getPort();
		// Starting and stopping a server picks a free port that nothing listens on, so the first
		// download fails; the same port is served again before the retry.
		down.stop();
		ImageTargets2 a = start("http://127.0.0.1:" + port + "/files/vuf_red.zip");
		Camera camera = openCamera(a);
		shadowOf(camera).invokePreviewCallback(frame(camera, RED, GREY));
		await(a, () -> a.findViewById(R.id.retryBtn) != null && a.findViewById(R.id.retryBtn).isShown());
		server = LocalServer.start(port);
		a.findViewById(R.id.retryBtn).performClick();
		assertReturnsTarget(a);
	}
}
