package app.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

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

	/** The largest centred circle of the bitmap, transparent outside it; null for null. */
	public static Bitmap toCircle(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return out;
	}

	/** A grey copy of the bitmap (saturation 0), as disabled icons show. */
	public static Bitmap toGrayscale(Bitmap bitmap) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	public static Bitmap toDisabledBitmap(Bitmap bitmap) {
		return toGrayscale(bitmap);
	}
}
