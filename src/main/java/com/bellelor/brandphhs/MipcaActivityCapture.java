/*
 * A barcode scanning screen that returns the decoded text to its caller through setResult, under
 * the extra ZXING_RESULT. There are two input paths. In the camera path, a surface callback opens
 * the camera driver and creates a CaptureActivityHandler, and handleDecode receives the result. In
 * the album path, request 1001 returns an image path, which is decoded at reduced size and run
 * through a MultiFormatReader. Both paths finish the activity. The hasSurface flag tells onResume
 * whether to open the camera at once or wait for surfaceCreated; onPause stops the handler and
 * closes the driver, and onDestroy releases the beep player and the inactivity timer.
 */
package com.bellelor.brandphhs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.decoding.CaptureActivityHandler;
import com.mining.app.zxing.decoding.DecodeFormatManager;
import com.mining.app.zxing.decoding.InactivityTimer;
import com.mining.app.zxing.view.ViewfinderView;
import com.bellelor.mos.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Null while paused; initCamera creates it only after the driver opens, and onPause quits it
	 * and drops it.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; it survives a pause, so onResume can reopen
	 * the camera directly.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Cleared in onResume when the ringer mode is anything other than normal.
	 */
	private boolean playBeep;
	private boolean vibrate;
	public static final String ZXING_RESULT = "result";

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_capture);
		// Must run before the CameraManager.getInstance() calls in initCamera and onPause.
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		((Button) findViewById(R.id.button_back)).setOnClickListener(
				new OnClickListener() {

					public void onClick(View v) {
						finish();
					}
				});
		((Button) findViewById(R.id.bt_fromAlbum))
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The request code 1001 is matched in onActivityResult.
						startActivityForResult(new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
								1001);
					}
				});
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The surface already exists from before the pause, so no callback will arrive and the
			// camera opens now.
			initCamera(surfaceHolder);
		} else {
			// Otherwise the camera opens in surfaceCreated. SURFACE_TYPE_PUSH_BUFFERS is the
			// preview surface type that older Android versions need.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Builds a player only when beeping is on and none exists yet, so a player from an earlier
		// resume is reused.
		initBeepSound();
		vibrate = true;
	}

	protected void onPause() {
		super.onPause();
		if (handler != null) {
			// The handler is stopped and dropped before the driver closes; initCamera creates a
			// fresh one on the next resume.
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and other request codes are ignored, and the scanner stays open.
		if (requestCode == 1001 && resultCode == RESULT_OK && null != data) {
			Uri uri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(uri, proj, null, null,
					null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(proj[0]);
			// The file path is read from the MediaStore DATA column of the cursor's first row.
			String filepath = cursor.getString(columnIndex);
			// 关闭游标
			cursor.close();
			// decodeFile returns null on failure; the luminance source then throws inside the try
			// in decodeFromBitmap, so the activity finishes without setting a result.
			Bitmap bm = decodeFile(filepath);
			decodeFromBitmap(bm);
		}
	}

	/*
	 * 解码图片文件（缩小为1/4）
	 */
	public Bitmap decodeFile(String fPath) {
		Bitmap b = null;

		try {
			File f = new File(fPath);
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = false;
			// A sample size of 4 shrinks each dimension to a quarter: a 4000×3000 photo decodes to
			// 1000×750, one sixteenth of the pixels, with 2 bytes each under RGB_565.
			o.inSampleSize = 4;
			o.inPreferredConfig = Bitmap.Config.RGB_565;
			o.inPurgeable = true;
			o.inInputShareable = true;
			b = BitmapFactory.decodeStream(fis, null, o);

			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/*
	 * 解析二维码图片
	 */
	private void decodeFromBitmap(Bitmap bitmap) {
		MultiFormatReader multiFormatReader = new MultiFormatReader();
		// 解码的参数
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(
				2);
		// 可以解析的编码类型
		Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
		// 这里设置可扫描的类型
		decodeFormats.addAll(DecodeFormatManager.SUPPORTED_FORMATS);
		// Every format in SUPPORTED_FORMATS is allowed.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		// 设置继续的字符编码格式为UTF8
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
		// 设置解析配置参数
		multiFormatReader.setHints(hints);

		// 开始对图像资源解码
		Result rawResult = null;
		try {
			// decodeWithState uses the hints set above. When no code is found, ZXing throws, and
			// the catch only prints the exception.
			rawResult = multiFormatReader
					.decodeWithState(new BinaryBitmap(new HybridBinarizer(
							new BitmapLuminanceSource(bitmap))));
			if (rawResult != null) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra(ZXING_RESULT, rawResult.toString());
				this.setResult(RESULT_OK, resultIntent);
			} else {
				this.setResult(RESULT_CANCELED, new Intent());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome. After an exception no result was set, so the caller receives
			// the default RESULT_CANCELED.
			this.finish();
		}
	}

	/**
	 * 以Bitmap为源的亮度数据
	 */
	public class BitmapLuminanceSource extends LuminanceSource {
		/**
		 * Holds one byte per pixel in row-major order, so pixel (row, col) sits at row * width +
		 * col.
		 */
		private byte bitmapPixels[];

		public BitmapLuminanceSource(Bitmap bitmap) {
			super(bitmap.getWidth(), bitmap.getHeight());

			// 需要的大小
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			// 初始化data
			this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
			// 获得像素的时候 是按行byte[]获得 二维转一维 实现矩阵到数组映射 公式：i = row * w + column
			bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(),
					getHeight());

			// The (byte) cast keeps only the low 8 bits of each ARGB int, which is the blue
			// channel: 0xFF3366CC becomes 0xCC. These bytes serve as the luminance values.
			for (int i = 0; i < pixels.length; i++) {
				this.bitmapPixels[i] = (byte) pixels[i];
			}
		}

		// 获得内一行的像素
		public byte[] getRow(int y, byte[] row) {
			// Row y starts at offset y * width. For example, with a width of 1000, row 2 is copied
			// from offset 2000. The row array passed in must hold at least width bytes.
			System.arraycopy(this.bitmapPixels, y * this.getWidth(), row, 0,
					this.getWidth());

			return row;
		}

		// 获得所有数据
		public byte[] getMatrix() {
			// Returns the internal array itself rather than a copy.
			return this.bitmapPixels;
		}
	}

	/**
	 * Handler scan result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();

		String resultString = result.getText();
		// Empty decoded text is reported as RESULT_CANCELED; any other text is returned under
		// ZXING_RESULT.
		if (resultString.equals("")) {
			this.setResult(RESULT_CANCELED, new Intent());
		} else {
			Intent resultIntent = new Intent();
			resultIntent.putExtra(ZXING_RESULT, resultString);
			this.setResult(RESULT_OK, resultIntent);
		}
		MipcaActivityCapture.this.finish();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If opening the driver fails, the method returns silently and the handler stays null,
			// so no live decoding happens.
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// An existing handler is kept rather than replaced.
		if (handler == null) {
			handler = new CaptureActivityHandler(MipcaActivityCapture.this,
					decodeFormats, characterSet);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The guard ensures initCamera runs only once per surface lifetime.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is not closed here; onPause closes the driver.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			// Loads the raw beep resource.
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Playback volume is set to 10% on both channels.
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, so playBeepAndVibrate plays no sound.
				mediaPlayer = null;
			}
		}
	}

	private static final long VIBRATE_DURATION = 200L;

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for VIBRATE_DURATION, which is 200 ms.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Created once with this activity, when the activity object is constructed.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new ReplayCompletionListener(this);

}
