/*
 * Shows a splash dialog with a progress bar set to 70 of 100. When storage holds an ad image URL,
 * it also shows that image scaled to the screen width. onCreate decodes the image on its own
 * thread through getSplashImage, which posts the bitmap as an IMAGE_END message; the handler then
 * calls setADImage to hide splash_rt_2 and size iv_1. A background thread sleeps 30 times for 100
 * ms and then dismisses this dialog in its finally block, even when isActive turning false makes
 * it return early. stop dismisses the newest constructed instance through the static mdialog and
 * clears isActive on the called instance.
 */
package com.hp.smartmobile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.R;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.utils.ImageCompressUtil;

public class SplashProgressDialog extends ProgressDialog {

	/**
	 * Message code the handler acts on. A message with any other what is ignored.
	 */
	private static final int IMAGE_END = 1;//加入广告图片
	
	/**
	 * This is the last constructed instance. stop() dismisses it, not
	 * necessarily this one.
	 */
	static SplashProgressDialog mdialog;
	
	/**
	 * Per instance and read by both the handler and the countdown thread. stop clears it on the
	 * instance it is called on, even though it dismisses mdialog.
	 */
	boolean isActive = true;
	
	private ImageView iv_1;
	
	private View splash_rt_2;
	
	private ProgressBar pbDownloading;
	
	public SplashProgressDialog(Context context, String strJPSMessage) {
		super(context);
		mdialog = this;
	}
	
	public SplashProgressDialog(Context context, int theme,String strJPSMessage) {
		super(context,theme);
		mdialog = this;
	}

	private Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{

			// Once stop has cleared isActive, an image still waiting in the queue is dropped.
			if (isActive)
			{

				switch (msg.what)
				{

				case IMAGE_END:
					ImageObj imageobj = (ImageObj) msg.obj;
					setADImage(imageobj.getBitmap());
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

		     setContentView(R.layout.splashstart_act);
		     isActive = true;
		     // iv_1 and splash_rt_2 must be found before getSplashImage, because the message it
		     // posts leads to setADImage, which uses both.
		     iv_1 = (ImageView)this.findViewById(R.id.iv_1);
		     splash_rt_2 = this.findViewById(R.id.splash_rt_2);
		     // Decoding runs on the calling thread, but the result is only posted, so the image is
		     // applied after onCreate returns.
		     getSplashImage();
		     pbDownloading = (ProgressBar)findViewById(R.id.pbDownloading);
		     pbDownloading.setMax(100);//设置ProgressBar最大值
		     pbDownloading.setProgress(70);//设置ProgressBar初始值
		     new Thread(new Runnable() {	 
					public void run() {
						int i;
						try {
							// Thirty passes of 100 ms keep the splash up for about 3000 ms, unless
							// isActive goes false first.
							for(i = 1;i <= 30; i++)
							{
								if(isActive)
								{
									Thread.sleep(100);
								}
								else
								{
									return;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						finally
						{
							// Runs after a normal finish, an early return or an exception, so
							// every path of this thread dismisses this dialog.
							SplashProgressDialog.this.dismiss();
						}
					}
				}).start();
	}

	public synchronized void stop() {
		if(mdialog != null){
			mdialog.dismiss();
		}
		isActive = false;
	}

	/**
	 * Same as stop(). The value argument is not read.
	 */
	public synchronized  void stop(Integer value) {
		if(mdialog != null){
			mdialog.dismiss();
		}
		isActive = false;
	}


	public static SplashProgressDialog show (Context context,
            boolean cancel,String valueMessage) {

		SplashProgressDialog dialog = new SplashProgressDialog(context,
					R.style.dialog_user, valueMessage);

		dialog.setCancelable(cancel);
		dialog.show();

        return dialog;
   }
	public static void onDestroy() {
		// Only clears the static reference. isActive on any instance stays as it is.
		mdialog = null;
	}
	
	public void setADImage(Bitmap bitmap) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int devicewidth = dm.widthPixels;
		Integer imageHeight = 0;
		LinearLayout.LayoutParams params =(LinearLayout.LayoutParams)iv_1.getLayoutParams();
		// Keeps the bitmap's aspect ratio at full screen width using integer division. A
		// 1080-pixel screen and a 720 × 1280 bitmap give 1080 * 1280 / 720 = 1920.
		imageHeight = devicewidth * bitmap.getHeight() / bitmap.getWidth();
		params.height = imageHeight;
		params.width = devicewidth;
		// INVISIBLE hides splash_rt_2 but keeps its space in the layout.
		splash_rt_2.setVisibility(View.INVISIBLE);
		iv_1.setImageBitmap(bitmap);
		iv_1.setLayoutParams(params);	
	}
	
	private void getSplashImage()
	{
		IServiceLocator localService = SmartMobile.singleton().getServiceLocator();
		IResourceManager rm = (IResourceManager) localService.lookupService("RESOURCE_SERVICE");
		IStorageManager sm = (IStorageManager)localService.lookupService("STORAGE_SERVICE");
		String imageURL = sm.getProperty("KEY_SPL_ADDURL");
		// With no stored URL nothing is posted, and the layout's default content stays.
		if(imageURL != null)
		{
			DisplayMetrics dm = new DisplayMetrics(); 
			this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int devicewidth= dm.widthPixels;
			Bitmap imageBitmap = ImageCompressUtil.getBitmapByWidth(imageURL, devicewidth);
			// A null decode result also posts nothing.
			if(imageBitmap != null)
			{					
				Message msg = new Message();			
				ImageObj imgobj = new ImageObj();
				imgobj.setBitmap(imageBitmap);	
				msg.what = SplashProgressDialog.IMAGE_END;
				msg.obj = imgobj;								
				mHandler.sendMessage(msg);
			}
		}	
	}
	
	/**
	 * Carries the bitmap through msg.obj. The handler reads only the bitmap.
	 */
	class ImageObj
	{
        /**
		 * @return the position
		 */
		public Integer getPosition()
		{
			return position;
		}

		/**
		 * @param position
		 *            the position to set
		 */
		public void setPosition(Integer position)
		{
			this.position = position;
		}

		/**
		 * @return the bitmap
		 */
		public Bitmap getBitmap()
		{
			return bitmap;
		}

		/**
		 * @param bitmap
		 *            the bitmap to set
		 */
		public void setBitmap(Bitmap bitmap)
		{
			this.bitmap = bitmap;
		}

		private Integer position;
		private Bitmap bitmap;
	}
}
