/*
 * Shows the details of a single store, passed as a JSON string in the "store" intent extra. It
 * fills in the name, phone and walking text, adds one row per store attribute with an icon and an
 * action listener, and shows the current time slot. If an attribute's name contains the fixed
 * label, it keeps the home config's action object and the store code, then reveals the nav row and
 * the distance text. All of this runs once from onCreate, and any exception in loadStore is
 * logged, leaving the rest of the layout as it was inflated.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.StoreAttribute;
import com.bellelor.android.phhs.vo.StoreLocation;
import com.bellelor.mos.R;

import app.client.AppDataService;
import app.client.CouponService;
import app.client.StoreService;
import app.http.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class AddressShopActivity extends BaseActivity{
	
	AddressShopActivity context;
	
	TextView addressText;
	TextView distanceText;
	LinearLayout navLayout;
	LinearLayout itemsContainer;
	
	private Integer iconSize;
	private Integer iconOffset;
	
	IDownloadManager downloadManager = null;
	
	/**
	 * True between onCreate and onDestroy, and passed to each CouponService.loadImage call.
	 */
	boolean alive = false;
	
	JSONObject selfOrderInfo;
	/**
	 * Set only when an attribute matches the fixed label; otherwise it stays empty.
	 */
	String selectedStoreCode = "";
	
	private Handler imageHandler = new AddressShopImageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity_shop);
		
		context = this;
		
		downloadManager = (IDownloadManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		
		alive = true;
		
		initViews();
		
		loadStore();
	}
	
	private void initViews(){
		this.addressText = (TextView) findViewById(R.id.address_main_tv_2);
		this.distanceText = (TextView) findViewById(R.id.address_main_tv_3);
		
		this.navLayout = (LinearLayout) findViewById(R.id.address_main_ll_1);

		findViewById(R.id.common_iv_back).setOnClickListener(new AddressShopCloseListener(this));
		
	}
	
	/**
	 * A missing extras bundle or "store" key, or unparsable JSON, throws into the outer catch, so
	 * none of the views are filled.
	 */
	private void loadStore(){
		try{
			this.selfOrderInfo = null;
			Bundle budel = this.getIntent().getExtras();
			
			final StoreLocation item =
					StoreService.getInstance().parseStore(new JSONObject(budel.getString("store")));
			    TextView titleText = (TextView) findViewById( R.id.address_main_tv_4 );
			    TextView subtitleText = (TextView) findViewById( R.id.address_main_tv_5 );
			    TextView priceText = (TextView) findViewById( R.id.address_main_tv_6 );
			    this.itemsContainer = (LinearLayout) findViewById( R.id.address_main_ll_5 );
				
				titleText.setText(item.getName());
				subtitleText.setText(item.getPhone());
				priceText.setText(StoreService
						.getInstance().getWalkingText(item));
				
			    List<StoreAttribute> attrs =
						StoreService.getInstance().getStoreActions(item);
				
			    for(int itemIndex = 0; itemIndex < attrs.size(); itemIndex++){
					
					final StoreAttribute attr = attrs.get(itemIndex);
					
					// Uses the address_item_mapicon_2 row layout and inflates it without
					// attaching, then adds it explicitly below.
					View itemV = this.getLayoutInflater().inflate( R.layout.address_item_mapicon_2, new LinearLayout(context), false  );
					
					ImageView iconV = (ImageView) itemV
							.findViewById(R.id.address_item_iv_1);
					TextView titleV = (TextView) itemV
							.findViewById(R.id.address_item_tv_1);
					com.bellelor.android.phhs.vo.ViewHolder couponHolder = new com.bellelor.android.phhs.vo.ViewHolder();
					couponHolder.iconView = iconV;
					couponHolder.titleView = titleV;
					// This screen shows a single store, so the attribute index alone serves as the
					// image key.
					couponHolder.rowIndex = itemIndex;
					couponHolder.titleView.setText(attr.getName());
					itemV.setTag(couponHolder);
					
					this.itemsContainer.addView(itemV);
					Bitmap iconimage = CouponService.getInstance()
							.loadImage(context, this.downloadManager,
									this.alive, this.getIconSize(),
									this.getIconOffset(),
									attr.getIcon(), Integer.valueOf(couponHolder.rowIndex), null,this.imageHandler);
					if (iconimage != null) {
						couponHolder.iconView.setImageBitmap(iconimage);
					}
					
					// The loop does not break on a match, so every matching attribute reloads the
					// action object and rewrites the same store code.
					if( AppUtils.isNotEmpty(attr.getName())){
						if( attr.getName().contains("手机自助点餐")){
							try {
								this.selfOrderInfo = AppDataService.getInstance().getActionObject(AppDataService.getInstance().home.getConfig());
								this.selectedStoreCode = item.getCode();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					
					// Each row's action view gets a listener bound to that row's own attribute.
					View actionV = itemV.findViewById( R.id.address_item_rt_1 );
					actionV.setOnClickListener(new AddressShopActionListener(this, attr));
			    }
				
				addressText.setText(StoreService.getInstance().getCurrentTimeSlot());
					
				// This runs after the loop, so the nav row shows if any attribute matched.
				if(this.selfOrderInfo!=null){
					this.navLayout.setVisibility(View.VISIBLE);
					this.distanceText.setVisibility(View.VISIBLE);
					this.navLayout.setOnClickListener(new AddressShopDetailListener(this));
				} else {
					this.distanceText.setVisibility(View.INVISIBLE);
					this.navLayout.setVisibility(View.INVISIBLE);
				}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Converts 30 dp with heightDpToPx once and caches the result; a 0 result is recomputed on the
	 * next call.
	 */
	public Integer getIconSize() {
		if(this.iconSize==null||this.iconSize==0){
			this.iconSize = AppUtils.heightDpToPx(30, context);
		}
		return this.iconSize;
	}

	public Integer getIconOffset() {
		if(this.iconOffset==null||this.iconOffset==0){
			this.iconOffset = AppUtils.heightDpToPx(30, context);
		}
		return this.iconOffset;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false;
	}
}
