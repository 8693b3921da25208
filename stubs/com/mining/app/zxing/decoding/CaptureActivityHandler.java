// Stand-in for the scanner's capture handler: decodes camera preview frames with zxing core on a worker thread.
package com.mining.app.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import camera.CameraManager;

import com.bellelor.brandphhs.MipcaActivityCapture;
import com.bellelor.mos.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public final class CaptureActivityHandler extends Handler {
	private final MipcaActivityCapture activity;
	private final MultiFormatReader reader = new MultiFormatReader();
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	private boolean scanning = true;

	/** A decoded frame is handed to activity.handleDecode; the screen passes no formats or character set. */
	public CaptureActivityHandler(MipcaActivityCapture activity, Collection<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.SUPPORTED_FORMATS);
		reader.setHints(hints);
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
		CameraManager.getInstance().startPreview();
		sendEmptyMessage(R.id.restart_preview);
	}

	private void decode(byte[] data, int width, int height) {
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			reader.reset();
		}
		if (result != null) {
			obtainMessage(R.id.decode_succeeded, result).sendToTarget();
		} else {
			sendEmptyMessage(R.id.decode_failed);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (!scanning) {
			return;
		}
		if (msg.what == R.id.restart_preview || msg.what == R.id.decode_failed) {
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, R.id.decode);
		} else if (msg.what == R.id.decode_succeeded) {
			scanning = false;
			// Unlike the zxing scanner handler this copies, which passes the decoded frame's
			// thumbnail bitmap as the second argument, this stub always passes null, so
			// handleDecode gets no picture of the code.
			activity.handleDecode((Result) msg.obj, null);
		}
	}

	public void quitSynchronously() {
		scanning = false;
		CameraManager.getInstance().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
