// Stand-in for the GIF view library (native code): an ImageView showing the first frame of the GIF it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

	public GifImageView(Context context) {
		super(context);
	}

	/** Shows the file's first frame; a still frame has nothing to play, so the flag changes nothing. */
	public void setImagePath(String path, boolean play) throws IOException {
		Bitmap frame = BitmapFactory.decodeFile(path);
		if (frame == null) {
			throw new IOException("cannot decode " + path);
		}
		setImageBitmap(frame);
	}
}
