/*
 * Shows a code taken from the launching intent as spaced text above a generated barcode image,
 * with the screen kept on at full brightness. onCreate binds the two views, looks up the UI
 * service, sets the window flags and brightness, and then loads the code. The code arrives in the
 * "option" extra as a JSON object whose "code" field feeds both the text and the bitmap. A wake
 * lock is acquired in onResume and released in onPause, so it is held only while the activity is
 * in the foreground. The open methods start other screens, each passing the same option JSON.
 */
package com.bellelor.android.phhs.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.client.SpacedTextFormatter;
import app.http.AppUtils;
import app.http.BarcodeGenerator;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import org.json.JSONObject;

public class MycodeActivity extends BaseActivity {
	
	private Handler handler = new MycodeHandler(this);

	IUIManager uiManager;	

	ImageView codeImage;
	TextView codeText;
	
	/**
	 * Null whenever no lock has been created. acquireWakeLock sets it and releaseWakeLock clears
	 * it after releasing.
	 */
	private PowerManager.WakeLock wakeLock = null; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycode_activity_main);
		b = this;
		codeText = (TextView) findViewById(R.id.tv_1);
		codeImage = (ImageView) findViewById(R.id.iv_1);
			
		this.uiManager = (IUIManager)SmartMobile
				.singleton()
				.getServiceLocator()
				.lookupService("UI_SERVICE");
						
		//屏幕常（长）亮
		b.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//最高亮度
		setMaxBrightness();
		
		//加载图片
		this.loadQrCode();
		
	}
	
	/**
	 * 255 is the top of the 0–255 scale that setScreenBrightness maps onto 0.0–1.0, so this
	 * requests window brightness 1.0.
	 */
	private void setMaxBrightness() {
		//最高屏幕亮度
		setScreenBrightness(b, 255);

	}

	private void loadQrCode()
	{
		// Any failure is caught and printed, and the views keep their layout defaults. This covers
		// absent extras, malformed JSON, or a missing "code" key (JSONObject.getString throws).
		try {
			Bundle extras = getIntent().getExtras();
			String option = extras.getString("option");
			if(option==null || option=="") return;			
			JSONObject joption = new JSONObject(option);
			String code = joption.getString("code");
			
			String text = SpacedTextFormatter.getInstance().formatWithSpaces(code);
			codeText.setText(text);
			
			// The barcode is 256 by 64 units, each converted to pixels. The image is replaced only
			// when the generator returns a bitmap.
			Bitmap bm = BarcodeGenerator.createBarcode(b, code, this.getQrWidth(), this.getQrHeight(), false);
			if(bm!=null){
				codeImage.setImageBitmap(bm);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Lazily computed and cached. Null or 0 forces a recompute through AppUtils.scaleToPx.
	 */
	private Integer qrWidth;
	public Integer getQrWidth()
	{
		if(qrWidth==null || qrWidth==0){
			qrWidth = AppUtils.scaleToPx(256f, b);
		}
		return qrWidth;
	}
	
	private Integer qrHeight;
	public Integer getQrHeight()
	{
		if(qrHeight==null || qrHeight==0){
			qrHeight = AppUtils.scaleToPx(64f, b);
		}
		return qrHeight;
	}

	public void openRegistStep1() {
		String option = this.buildOptionJson();
		Intent intent = new Intent(this.b, RegistStep1Activity.class);
		intent.putExtra("option", option);
		this.startActivity(intent);
	}

	public void openLoginVerify2() {
		String option = this.buildOptionJson();
		Intent intent = new Intent(this.b, LoginVerify2Activity.class);
		intent.putExtra("option", option);
		this.startActivity(intent);
	}

	public void openLoginUnrest1() {
		String option = this.buildOptionJson();
		Intent intent = new Intent(this.b, LoginUnrest1Activity.class);
		intent.putExtra("option", option);
		this.startActivity(intent);
	}

	/**
	 * Always serializes a JSONObject with no fields, so the three open methods pass the same empty
	 * option. The result is null only if serialization throws.
	 */
	public String buildOptionJson() {
		String json = null;
		try {
			JSONObject jSubmit = new JSONObject();
			json = jSubmit.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}


	/**
	 * 增加电源锁
	 * @param context
	 */
	public void acquireWakeLock(Context context) {
		// The null check means repeated onResume calls create and acquire at most one lock until
		// releaseWakeLock clears the field.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
			wakeLock.acquire();
		}
	}
	
	public void releaseWakeLock() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}
	
	public void setScreenBrightness(Activity activity, int brightness) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// The float cast keeps the fraction. For example, 128 gives 128/255 ≈ 0.502, while integer
		// division would give 0 for every value below 255.
		float f = brightness / (float) 255;
		layoutParams.screenBrightness = f;
		window.setAttributes(layoutParams);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// 增加电源锁
		acquireWakeLock(this);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 释放电源锁
		releaseWakeLock();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
