package com.hp.smartmobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
	/**
	 * PNG bytes of the bitmap; needRecycle recycles it afterwards.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/** Receives the image that getHttpBitmap(url, handler, callback) fetched, or null. */
	public interface BitmapCallback {
		void onBitmap(Bitmap bitmap);
	}

	/**
	 * Fetches the image at url on a new thread, so the caller never waits on the network, then
	 * hands it (or null) to the callback on the handler's thread.
	 */
	public static void getHttpBitmap(final String url, final Handler handler, final BitmapCallback callback) {
		new Thread() {
			public void run() {
				final Bitmap bitmap = getHttpBitmap(url);
				handler.post(new Runnable() {
					public void run() {
						callback.onBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	/**
	 * The image at url, or null when it cannot be fetched or decoded.
	 */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
