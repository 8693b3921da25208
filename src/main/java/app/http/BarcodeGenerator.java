/*
 * Renders a CODE_128 barcode for a message with ZXing and can put the message as text under it.
 * createBarcode encodes the barcode bitmap, renders the text through a TextView drawing cache at
 * the barcode's width, and stacks both on a new canvas. The static gap shifts the barcode right
 * and widens the text bitmap by that amount on each side. A failed encoding yields null.
 */
package app.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public abstract class BarcodeGenerator {

	/**
	 * Horizontal offset in pixels for the barcode inside the combined image; the text bitmap is
	 * widened by twice this.
	 */
	private static int gap = 0;
	private static BarcodeFormat format = BarcodeFormat.CODE_128;
	
	public static Bitmap createBarcode(Context context, String message, int barcodeWidth, int barcodeHeight, boolean includeMessage) {
		if(includeMessage)
		{
			// Puts the text at y = barcodeHeight, right under the barcode; e.g. a 300x100 barcode
			// with 300x100 text gives a 300x200 image. If encoding fails, combineBitmaps gets null
			// and returns null.
			return combineBitmaps(encodeBarcode(message, format, barcodeWidth, barcodeHeight), 
					createTextBitmap(message, barcodeWidth + (gap * 2), barcodeHeight, context), new PointF(0, barcodeHeight));
		}
		else
		{
			return encodeBarcode(message, format, barcodeWidth, barcodeHeight);
		}
	}
	
	protected static Bitmap createTextBitmap(String message, int barcodeWidth, int barcodeHeight, Context context) {
		
		TextView tv = new TextView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(layoutParams);
		tv.setText(message);
		// setWidth and setHeight fix both the minimum and the maximum size, so the UNSPECIFIED
		// measure below still yields barcodeWidth by barcodeHeight.
		tv.setHeight(barcodeHeight);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setWidth(barcodeWidth);
		tv.setDrawingCacheEnabled(true);
		tv.setTextColor(Color.BLACK);

		// This view is never attached to a window, so it must be measured and laid out by hand
		// before its drawing cache can be built.
		tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

		tv.buildDrawingCache();
		// The bitmap returned is the TextView's own drawing cache.
		return tv.getDrawingCache();
	}
	
	protected static Bitmap encodeBarcode(String contents, BarcodeFormat format, int desiredWidth, int desiredHeight)
	{
		
		// Encode the barcode and render it into a bitmap
		MultiFormatWriter multiFormatWriter = new MultiFormatWriter(); 
		BitMatrix bitMatrix = null;
		try {
			// ZXing can return a matrix larger than requested when the content needs more modules,
			// and the bitmap takes the matrix's real size.
			bitMatrix = multiFormatWriter.encode(contents,format, desiredWidth, desiredHeight, null);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		
		int w = bitMatrix.getWidth();
		int h = bitMatrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			int offset = y * w;
			for (int x = 0; x < w; x++) {
				// Rows are stored one after another, with y * w as the row start; set modules
				// become opaque black and the rest opaque white.
				pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}

		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		output.setPixels(pixels, 0, w, 0, 0, w, h);
		
		return output;
	}
	
	/**
	 * Combine 2 bitmaps into one.
	 * 
	 * @param background
	 *            Background bitmap.
	 * @param foreground
	 *            Foreground bitmap.
	 * @param topLeftCorner
	 *            Top left corner of the foreground bitmap in the background bitmap.
	 * @return Bitmap containing both bitmaps.
	 */
	
	protected static Bitmap combineBitmaps(Bitmap background, Bitmap foreground, PointF topLeftCorner) {
		Bitmap mutableBitmap = null;
		
		// Returns null instead of throwing when any argument is null.
		if (background != null && foreground != null && topLeftCorner != null) {
			// The width is the larger of the shifted barcode and the text, and the heights are
			// added even if topLeftCorner points elsewhere. ARGB_4444 takes 2 bytes per pixel.
			mutableBitmap = Bitmap.createBitmap(Math.max(background.getWidth() + gap, foreground.getWidth()), background.getHeight() + foreground.getHeight(), Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(mutableBitmap);
			canvas.drawBitmap(background, gap, 0, null);
			canvas.drawBitmap(foreground, topLeftCorner.x, topLeftCorner.y, null);
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
		}
		return mutableBitmap;
	}
}
