/*
 * Shows a single coupon passed as a JSON string in the "coupon" intent extra. It sets the memo as
 * the heading, the title as the description, the image loaded by coupon code, the formatted end
 * time and the price. The coupon layout is sized to 252 by 141 dp in initViews, before loadCoupon
 * runs. The action text and button are chosen from the coupon's tppids value. Any exception while
 * loading is logged, and the views not yet filled keep their layout defaults.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.Coupon;
import com.bellelor.mos.R;
import com.bellelor.mos.atmobile.uiwidget.ImageShowActivity;

import app.client.CouponService;
import app.http.AppUtils;

import org.json.JSONObject;

public class CouponDetailActivity extends BaseActivity{
	
	CouponDetailActivity context;
	
	TextView titleText;
	ImageView couponImage;
	LinearLayout couponLayout;
	TextView validityText;
	TextView descriptionText;
	TextView valueText;
	
	TextView actionText;
	Button actionButton;
	Coupon coupon;
	
	/**
	 * Filled lazily by the getters from fixed dp values; a null or 0 value triggers a
	 * recomputation.
	 */
	private Integer imageWidth;
	private Integer imageHeight;
	
	/**
	 * True between onCreate and onDestroy, and passed to CouponService.loadImage.
	 */
	boolean alive = false;
	
	IDownloadManager downloadManager = null;
	
	private Handler imageHandler = new CouponDetailImageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_activity_detail);
		
		context = this;
		alive = true;
		
		this.downloadManager = (IDownloadManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		initViews();
		
		loadCoupon();
	}
	
	private void initViews(){
		findViewById(R.id.common_iv_back).setOnClickListener(new CouponDetailCloseListener(this));
		
		this.couponImage = (ImageView) findViewById(R.id.coupon_detail_iv_1);
		this.couponImage.setOnClickListener(new CouponDetailShareListener(this));
		
		this.titleText = (TextView) findViewById(R.id.coupon_detail_tv_3);
		
		this.couponLayout = (LinearLayout) findViewById(R.id.coupon_rl_3);
		this.validityText = (TextView) this.findViewById(R.id.coupon_tv_14);
		this.descriptionText = (TextView) findViewById(R.id.coupon_tv_11);
		this.valueText = (TextView) findViewById(R.id.coupon_tv_13);
		// Sizes the coupon layout before any content is loaded, using 252 dp by 141 dp converted
		// through heightDpToPx.
		CouponService.getInstance().setSize(this.couponLayout,
				this.getImageWidth(),this.getImageHeight());
		
		this.actionText = (TextView) findViewById(R.id.coupon_tv_15);
		this.actionButton = (Button) findViewById(R.id.coupon_bt_1);
	}
	
	private void loadCoupon(){
		try{
			
			Bundle budel = this.getIntent().getExtras();
			this.coupon =
					CouponService.getInstance().parseCoupon(new JSONObject(budel.getString("coupon")));
			if (this.coupon.getMemo() != null) {
				titleText.setText(this.coupon.getMemo());
			}
			if (this.coupon != null && this.coupon.getTitle() != null) {
				this.descriptionText.setText(this.coupon.getTitle());
			}
			
			if (this.coupon != null && this.coupon.getCode() != null) {
				// Passes null size and offset and a key of 0; a non-null bitmap is shown at once,
				// and imageHandler is handed to the call.
				Bitmap couponimage = CouponService.getInstance().loadImage(
						context, this.downloadManager, this.alive,
						null, null, this.coupon.getCode(),
						Integer.valueOf(0), null,this.imageHandler);
				if (couponimage != null) {
					couponImage.setImageBitmap(couponimage);
				}
			}
			
			if (this.coupon != null && this.coupon.getEndTime() != null) {
				this.validityText.setText(AppUtils.formatValidUntil(this.coupon.getEndTime()));
			}
			
			// The price is shown as its String.valueOf text.
			this.valueText.setText(String.valueOf(this.coupon.getPrice())); 
			
			// Only a tppids value of length 1 that holds place id 11, 12 or 13 changes the action
			// row: 11 hides the button and clears the text, 12 shows coupon_tv_15_1 with the next
			// listener, and 13 shows coupon_tv_15_3 with the previous listener. Any other value
			// leaves the row as laid out.
			if (this.coupon != null && this.coupon.getTppids() != null) {
				if (this.coupon.getTppids().length() == 1
						&& CouponService.getInstance().hasPlaceId(
								this.coupon.getTppids(), Integer.valueOf(11))) {
					this.actionText.setText("");
					this.actionButton.setVisibility(View.INVISIBLE);
					
				} else if (this.coupon.getTppids().length() == 1
						&& CouponService.getInstance().hasPlaceId(
								this.coupon.getTppids(), Integer.valueOf(12))) {
					this.actionText.setText(R.string.coupon_tv_15_1);
					this.actionButton.setVisibility(View.VISIBLE);
					
					actionButton.setOnClickListener(new CouponDetailNextListener(this));
			
				} else if (this.coupon.getTppids().length() == 1
						&& CouponService.getInstance().hasPlaceId(
								this.coupon.getTppids(), Integer.valueOf(13))) {
					this.actionText.setText(R.string.coupon_tv_15_3);
					this.actionButton.setVisibility(View.VISIBLE);
					actionButton.setOnClickListener(new CouponDetailPrevListener(this));
					
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens ImageShowActivity with the given string in the "option" extra.
	 */
	public void openImage(String coupon){
		Intent i = new Intent(context, ImageShowActivity.class);
		i.putExtra("option", coupon);
		startActivity(i);
	}

	/**
	 * Converts 252 dp with heightDpToPx and caches it; the height getter below does the same with
	 * 141 dp.
	 */
	public Integer getImageWidth() {
		if(this.imageWidth==null||this.imageWidth==0){
			this.imageWidth = AppUtils.heightDpToPx(252, context);
		}
		return this.imageWidth;
	}

	public Integer getImageHeight() {
		if(this.imageHeight==null||this.imageHeight==0){
			this.imageHeight = AppUtils.heightDpToPx(141, context);
		}
		return this.imageHeight;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
	}
}
