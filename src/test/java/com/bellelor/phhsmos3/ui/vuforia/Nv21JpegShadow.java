/*
 * Installed through ImageTargets2Test's @Config; rect and quality are not used, and the result is
 * whatever ImageIO's JPEG writer reports.
 */
package com.bellelor.phhsmos3.ui.vuforia;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric has no YuvImage encoder (compressToJpeg answers false): this one turns the whole
 * NV21 frame into RGB (BT.601) and writes it as JPEG with javax.imageio.
 */
@Implements(YuvImage.class)
public class Nv21JpegShadow {
	@RealObject
	private YuvImage real;

	@Implementation
	protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) throws IOException {
		int w = real.getWidth(), h = real.getHeight();
		byte[] d = real.getYuvData();
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Same chroma layout as ImageTargets2Test.frame: V at c, U at c + 1.
				int c = w * h + (y / 2) * w + (x / 2) * 2;
				float luma = d[y * w + x] & 255, v = (d[c] & 255) - 128, u = (d[c + 1] & 255) - 128;
				// For (Y, U, V) = (94, 98, 218): v = 90 and u = -30, so R ≈ 94 + 126 = 220, G ≈ 40
				// and B ≈ 94 - 53 = 41.
				img.setRGB(x, y, clamp(luma + 1.402f * v) << 16 | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u));
			}
		}
		return ImageIO.write(img, "jpeg", stream);
	}

	private static int clamp(float c) {
		// Rounds first, then limits to 0..255, so 300.4 gives 255.
		return Math.max(0, Math.min(255, Math.round(c)));
	}
}
