package app.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes the images the app downloads; a null width or height keeps the image's own size.
 */
public class BitmapUtils {

	public static Bitmap decodeFile(String path, Integer width, Integer height) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap == null || width == null || height == null ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap decodeSizedBitmap(String path, Integer width, Integer height) {
		return decodeFile(path, width, height);
	}
}
