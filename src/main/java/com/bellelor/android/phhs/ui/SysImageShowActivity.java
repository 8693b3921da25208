/*
 * Image viewer screen. onCreate inflates the layout, looks up the UI and download services, wires
 * the save and back buttons, then reads the "option" extra as JSON with name and pic. The pic URL
 * goes to CouponService.loadImage along with imageHandler. A non-null bitmap returned by that call
 * is shown through showBitmap, which sizes the ImageView to the screen width while keeping the
 * bitmap's aspect ratio.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.client.CouponService;
import app.client.UserApi;
import app.http.AppUtils;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.mos.R;

import org.json.JSONObject;

public class SysImageShowActivity extends BaseActivity {
	IUIManager uiManager;
	IDownloadManager downloadManager;
	ImageView imageView;
	TextView titleText;
	String itemName;
	String picUrl;
	Bitmap bitmap;
	/**
	 * Created with the activity instance, so it already exists when loadOption hands it to
	 * loadImage.
	 */
	private Handler imageHandler=new ImageHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_activity_imageshow);
		uiManager = (IUIManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("UI_SERVICE");
		downloadManager = (IDownloadManager) SmartMobile
				.singleton().getServiceLocator()
				.lookupService("DOWNLOAD_SERVICE");	
		// initViews must run first, because loadOption writes to titleText and may call
		// showBitmap, which uses imageView.
		initViews();
		loadOption();
	}
	
	private void initViews(){
		imageView=(ImageView)this.findViewById(R.id.iv_1);
		titleText=(TextView)this.findViewById(R.id.coupon_main_tv1);
		this.findViewById(R.id.sys_imageshow_tv2).setOnClickListener(new SaveImageClickListener(this));
		this.findViewById(R.id.common_iv_back).setOnClickListener(new ImageCloseClickListener(this));
	}
	
	private void loadOption(){
		try{
			Bundle bundle=this.getIntent().getExtras();
			String option=bundle.getString("option");
			// A missing or empty option skips the image but still resets nonces. If name or pic is
			// absent, getString throws JSONException, which skips both the image and the nonce
			// reset; a null bundle is caught the same way.
			if(option!=null&&!option.isEmpty()){
				JSONObject json=new JSONObject(option);
				itemName=json.getString("name");
				if(AppUtils.isNotEmpty(itemName)){
					titleText.setText(itemName);
				}
				picUrl=json.getString("pic");
				if(AppUtils.isNotEmpty(picUrl)){
					// Only a bitmap that this call returns directly is shown here; a null return
					// leaves the view unchanged at this point.
					Bitmap bitmap=CouponService.getInstance().loadImage(currentActivity, downloadManager, active, null, null, picUrl, 0, null, imageHandler);
					if(bitmap!=null){
						this.showBitmap(bitmap);
					}
				}
			}
			UserApi.getInstance().resetNonces();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Height is scaled to keep the aspect ratio at full screen width. A 400x300 bitmap on a
	 * 1080-pixel screen gets height 300*1080/400 = 810. Multiplying before dividing keeps integer
	 * precision, and a zero-width bitmap throws ArithmeticException.
	 */
	public void showBitmap(Bitmap bitmap){
		this.bitmap=bitmap;
		DisplayMetrics dm = new DisplayMetrics();  
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);		
		int width=dm.widthPixels;		
		// The cast requires imageView's parent to be a LinearLayout; any other parent type throws
		// ClassCastException.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)imageView.getLayoutParams();
		params.height=bitmap.getHeight()*width/bitmap.getWidth();
		params.width=width;
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(params);		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	

}
