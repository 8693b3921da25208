/*
 * Loads an image from a URI string and scales it to fit a requested width and height while keeping
 * its proportions. getScaledBitmap reads the image bounds first, asks calculateAspectRatio for the
 * final size and calculateSampleSize for a decode step, then decodes a reduced copy and resizes it
 * to the exact size.
 */
package com.hp.smartmobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

	public static Bitmap getScaledBitmap(String imgPath, int newWidth, int newHeight, Context context) throws IOException {
		Bitmap bitmap = null;
		InputStream fi = null;
		// With neither side bounded, the image is decoded at its full size in one pass and no
		// scaling helpers are called.
		if (newWidth <= 0 && newHeight <= 0) {
			try {
				fi = Utils.getInputStreamFromUriString(imgPath, context);
				bitmap = BitmapFactory.decodeStream(fi);
			} catch (IOException e) {
				throw e;
			} finally {
				if (fi != null)
					fi.close();
			}

		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass decodes only the header, so outWidth and outHeight are filled without
			// allocating pixels.
			options.inJustDecodeBounds = true;
			try {
				fi = Utils.getInputStreamFromUriString(imgPath, context);
				BitmapFactory.decodeStream(fi, null, options);
				int originalWidth = options.outWidth;
				int originalHeight = options.outHeight;

				// Zero sizes mean the bounds pass could not read the image; the method then
				// returns null.
				if (originalWidth != 0 && originalHeight != 0) {
					int[] wh = calculateAspectRatio(originalWidth, originalHeight, newWidth, newHeight);
					options.inJustDecodeBounds = false;
					options.inSampleSize = calculateSampleSize(originalWidth, originalHeight, newWidth, newHeight);
					// The bounds pass consumed the stream, so it is closed and opened again for
					// the pixel decode.
					fi.close();
					fi = Utils.getInputStreamFromUriString(imgPath, context);
					Bitmap tmpbitmap = BitmapFactory.decodeStream(fi, null, options);
					if (tmpbitmap != null) {
						// The sampled bitmap is only roughly sized, so it is scaled to the exact
						// target, for example 100 by 50.
						bitmap = Bitmap.createScaledBitmap(tmpbitmap, wh[0], wh[1], true);
					}
				}
			} catch (IOException e) {
				throw e;
			} finally {
				if (fi != null)
					fi.close();
			}

		}
		return bitmap;
	}

	public static int[] calculateAspectRatio(int originalWidth, int originalHeight, int maxWidth, int maxHeight) {
		if (maxWidth <= 0 && maxHeight <= 0) {
			maxWidth = originalWidth;
			maxHeight = originalHeight;
		} else if (maxWidth > 0 && maxHeight <= 0) {
			// Only the width is given: for a 400 by 300 image and width 100, height becomes 100 *
			// 300 / 400 = 75.
			maxHeight = (maxWidth * originalHeight) / originalWidth;

		} else if (maxWidth <= 0 && maxHeight > 0) {
			maxWidth = (maxHeight * originalWidth) / originalHeight;
		} else {
			double width = maxWidth;
			double height = maxHeight;
			double currentRatio = width / height;
			double imageRatio = (double) originalWidth / (double) originalHeight;
			// Both sides given: a 400 by 200 image in a 100 by 100 box has ratio 2.0 above 1.0, so
			// width stays 100 and height becomes 50; equal ratios keep the box as it is.
			if (imageRatio > currentRatio) {
				maxHeight = (maxWidth * originalHeight) / originalWidth;
			} else if (imageRatio < currentRatio) {
				maxWidth = (maxHeight * originalWidth) / originalHeight;
			}
		}

		return new int[] { maxWidth, maxHeight };

	}

	public static int calculateSampleSize(int originalWidth, int originalHeight, int maxWidth, int maxHeight) {
		// Raw height and width of image
		final int width = originalWidth;
		final int height = originalHeight;
		int inSampleSize;

		// Only one side bounded: sample by that side alone
		if (maxWidth > 0 && maxHeight <= 0) {
			inSampleSize = width / maxWidth;
		} else if (maxWidth <= 0 && maxHeight > 0) {
			inSampleSize = height / maxHeight;
		} else if ((float) width / height > (float) maxWidth / maxHeight) {
			inSampleSize = (int) width / maxWidth;
		} else {
			inSampleSize = (int) height / maxHeight;
		}
		return inSampleSize;
	}
}
