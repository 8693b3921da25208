/*
 * Shows nearby stores as markers on a 2D map, with a horizontally paging card for each store.
 * onCreate centres the map on a cached location fix and wires up the pager. It then calls
 * loadAddress, which runs loadLocation, which runs loadStores; loadStores fills the shared stores
 * list and posts a message to messageHandler. The pager adapter, the card views, the marker titles
 * and updateSelfOrder all index into that same stores list, so their positions must stay in step
 * with it. Location updates start in loadLocation, stop in onPause and restart in onResume, and
 * every MapView lifecycle call is forwarded from the matching activity callback.
 */
package com.bellelor.android.phhs.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.StoreAttribute;
import com.bellelor.android.phhs.vo.StoreLocation;
import com.bellelor.android.phhs.vo.ViewHolder;
import com.bellelor.mos.R;

import app.client.AppDataService;
import app.client.CouponService;
import app.client.LocationHelper;
import app.client.StoreService;
import app.http.AppUtils;

import java.util.List;

import org.json.JSONObject;

public class AddressMainActivity extends BaseActivity{
	
	/**
	 * Holds this activity so it can serve as the Context for helpers, inflaters and new views.
	 */
	AddressMainActivity context;
	
	/**
	 * Stays null until loadStores gets response code 0 and parseStores returns a list; while it is
	 * null the pager shows no cards and addMarkers adds nothing.
	 */
	List<StoreLocation> stores;
	
	IUIManager uiManager;
	
	MapView mapView;
	TextView addressText;
	TextView distanceText;
	LinearLayout navLayout;
	ViewPager pager;
	LinearLayout galleryContainer;
	MapPagerAdapter pagerAdapter;
	
	/**
	 * Set only in loadLocation, from a cached fix whose result code is 0.
	 */
	Double latitude;
	Double longitude;
	
	/**
	 * Filled lazily by the getters below; a null or 0 value triggers a recomputation.
	 */
	private Integer iconSize;
	private Integer iconOffset;
	
	IDownloadManager downloadManager = null;
	JSONObject selfOrderInfo;
	/**
	 * Set only when a store matches in updateSelfOrder, so it keeps the last matching store's code
	 * after a later call finds no match.
	 */
	String selectedStoreCode = "";
	
	private Handler messageHandler = new ListUpdateHandler(this);
	private Handler imageHandler = new AddressMainImageHandler(this);
	/**
	 * True from onCreate until onDestroy, and passed to every CouponService.loadImage call.
	 */
	boolean alive = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity_main);
		
		context = this;
		
		// Services are fetched by name from the SmartMobile service locator, so each name must
		// match the one the service was registered under.
		this.uiManager =
				((IUIManager) SmartMobile.singleton().getServiceLocator()
						.lookupService("UI_SERVICE"));
		downloadManager = (IDownloadManager) SmartMobile.singleton()
				.getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		
		alive = true;
		// initViews must run before loadAddress, because loadAddress writes to addressText.
		initMap(savedInstanceState);
		
		initViews();
		
		loadAddress();
		
		
	}
	
	private void initMap(Bundle savedInstanceState){
		mapView = (MapView) findViewById(R.id.map);
		// The MapView needs its own onCreate with the saved state before getMap is used below.
		mapView.onCreate(savedInstanceState); 
		
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        mapView.getMap().setOnMarkerClickListener(new MarkerClickListener(this));  
        
		// Read as a status code in [0], with latitude in [1] and longitude in [2]; only status 0
		// counts as a usable fix.
		String[] location = 
				LocationHelper
				.getInstance()
				.buildLocationResult(context, null, 1);
		if(Integer.valueOf(location[0])==0){
			final Double tempLat = Double.valueOf(location[1]);
			final Double tempLng = Double.valueOf(location[2]);
			
			// The map is centred at zoom 14; without a fix it stays at the map's default position.
			moveCamera(mapView.getMap(), tempLat, tempLng, 14);
		}
	}
	
	private void initViews(){
		this.addressText = (TextView) findViewById(R.id.address_main_tv_2);
		this.distanceText = (TextView) findViewById(R.id.address_main_tv_3);
		
		this.navLayout = (LinearLayout) findViewById(R.id.address_main_ll_1);
		
		this.pager = (ViewPager) findViewById(R.id.viewPager);
		// The adapter reports 0 pages until stores is set.
		pagerAdapter = new MapPagerAdapter();
		pager.setAdapter( pagerAdapter );
		pager.setOnPageChangeListener(new MapPageChangeListener(this));
		pager.setPageMargin(30);
		
		galleryContainer = (LinearLayout) findViewById( R.id.flGalleryContainer );
		galleryContainer.setOnTouchListener( new PagerTouchListener(this) );
		

		findViewById(R.id.common_iv_back).setOnClickListener(new HomeBackClickListener(this));
		findViewById(R.id.common_iv_toplist).setOnClickListener(new FinishClickListener3(this));
	}
	
	/**
	 * Clears selfOrderInfo and scans the store at index for the first attribute whose name
	 * contains the fixed label. On a match it loads the action object from the home config and
	 * records the store code. The nav row and distance text are shown only if an object was found.
	 * If index is outside the list, the exception is caught, so both views end up hidden.
	 */
	public void updateSelfOrder(int index){
		
		selfOrderInfo = null;
		try {
			if(stores!=null&&stores.get(index)!=null){
			    StoreLocation storeItem = stores.get(index);
			    List<StoreAttribute> attrs =
						StoreService.getInstance().getStoreActions(storeItem);
			    for(int itemIndex = 0; itemIndex < attrs.size(); itemIndex++){
			    	
					final StoreAttribute item = attrs.get(itemIndex);
					if( AppUtils.isNotEmpty(item.getName())){
						if( item.getName().contains("手机自助点餐")){
							try {
								selfOrderInfo = AppDataService.getInstance().getActionObject(AppDataService.getInstance().home.getConfig());
								selectedStoreCode = storeItem.getCode();
								// Either branch stops the scan at the first matching attribute.
								break;
							} catch (Exception e) {
								e.printStackTrace();
								break;
							}
						}
					}
			    }
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	    if(this.selfOrderInfo!=null){
			this.navLayout.setVisibility(View.VISIBLE);
			this.distanceText.setVisibility(View.VISIBLE);
			this.navLayout.setOnClickListener(new DetailClickListener2(this));
	    } else {
	    	// INVISIBLE keeps the views' layout space, so the card layout does not shift.
	    	this.distanceText.setVisibility(View.INVISIBLE);
			this.navLayout.setVisibility(View.INVISIBLE);
	    }
	}

	/**
	 * Clears the map and adds one centre-anchored marker per store, moving the camera only to the
	 * store at index with the given zoom. An index outside the list leaves the camera where it
	 * was.
	 */
	final void addMarkers(AMap map, int index, Integer zoomLevel){
		if(stores!=null) {
			if(map != null) {
				map.clear();
				 for( int i = 0; i<stores.size(); i++){
					 StoreLocation storeItem = stores.get(i);
					 MarkerOptions markerOptions = null;
					 if(i == index){
						moveCamera(map, storeItem.getLat(), storeItem.getLon(), zoomLevel);
						markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(storeItem.getLat(), storeItem.getLon())).draggable(false);
					 } else {
						markerOptions = new MarkerOptions().anchor(0.5f, 0.5f).position(new LatLng(storeItem.getLat(), storeItem.getLon())).draggable(false);
					 }
					 // The title holds the list index as text; for example, the third store's
					 // marker gets the title "2".
					 markerOptions.title(""+i);
					 map.addMarker(markerOptions);
				 }			}
			
		}
	}

	
	private void moveCamera(AMap map,double lat,double lng,Integer zoomLevel){
        // The camera position uses the given zoom, a 30 degree tilt and bearing 0.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat,lng),zoomLevel,30,0)));
	}
	
	/**
	 * Any exception from the location or store loading is logged here, which can leave addressText
	 * without the time-slot text.
	 */
	private void loadAddress(){
		try{
			loadLocation();
			
			this.addressText.setText(StoreService.getInstance().getCurrentTimeSlot());
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	Handler dataHandler = new LocationHandler(this);
	
	/**
	 * Sends no message unless the response code is 0. With code 0, messageHandler gets what 0
	 * after the list is parsed, or what 100000 if parseStores returned null. sendMessage queues
	 * the message, so the handler runs after this call returns.
	 */
	public void loadStores(Double lat, Double lon){
		String[] responses = StoreService.getInstance().
		      parseStoresResponse(context, null, 1);

     if(Integer.valueOf(responses[0])==0){
        stores = StoreService.getInstance().
                                   parseStores(context, responses[1], lat, lon);     
        if(stores!=null){
            
		    Message message = new Message();
		    message.what = 0;
		    messageHandler.sendMessage(message);
        } else {
		    Message message = new Message();
		    message.what = 100000;
		    messageHandler.sendMessage(message);
        }
    }
	}
	
	/**
	 * Builds one pager card with name, phone, walking text and one icon row per store attribute.
	 * Any exception is logged, and whatever view exists so far is returned, or an empty view if
	 * none was inflated.
	 */
	private View createItemView( int position ){
		View view = null;
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.address_item_map, null);
			
			TextView titleText = (TextView) view
					.findViewById(R.id.address_main_tv_4);
			TextView subtitleText = (TextView) view
					.findViewById(R.id.address_main_tv_5);
			TextView priceText = (TextView) view
					.findViewById(R.id.address_main_tv_6);
			LinearLayout itemsContainer = (LinearLayout) view
					.findViewById(R.id.address_main_ll_5);
			ImageView iconView = (ImageView) view
					.findViewById(R.id.address_main_iv_4);
			 MapItemHolder mapItemHolder = new MapItemHolder();
			 
			mapItemHolder.iconView = iconView;
			mapItemHolder.rowIndex = position;
			mapItemHolder.titleText = titleText;
			mapItemHolder.subtitleText = subtitleText;
			mapItemHolder.priceText = priceText;
			mapItemHolder.itemsContainer = itemsContainer;
				
				if(stores!=null&&stores.get(position)!=null){
				    final StoreLocation item = stores.get(position);
					
					mapItemHolder.titleText.setText(item.getName());
					mapItemHolder.subtitleText.setText(item.getPhone());
					mapItemHolder.priceText.setText(StoreService.getInstance()
							.getWalkingText(item));
					
				    List<StoreAttribute> attrs =
							StoreService.getInstance().getStoreActions(item);
					
				    for(int itemIndex = 0; itemIndex < attrs.size(); itemIndex++){
						
						final StoreAttribute attr = attrs.get(itemIndex);
						
						// The throwaway LinearLayout parent lets the row's layout params be
						// resolved without attaching it; the row is added to itemsContainer
						// explicitly below.
						View itemV = this.getLayoutInflater().inflate( R.layout.address_item_mapicon, new LinearLayout(context), false  );
						
						ImageView iconV = (ImageView) itemV
								.findViewById(R.id.address_item_iv_1);
						TextView titleV = (TextView) itemV
								.findViewById(R.id.address_item_tv_1);
						com.bellelor.android.phhs.vo.ViewHolder couponHolder = new com.bellelor.android.phhs.vo.ViewHolder();
						couponHolder.iconView = iconV;
						couponHolder.titleView = titleV;
						// Makes a key that is unique across cards; for example, card 2, attribute
						// 3 gives 2003, which holds while a store has fewer than 1000 attributes.
						couponHolder.rowIndex = position*1000+itemIndex;
						couponHolder.titleView.setText(attr.getName());
						itemV.setTag(couponHolder);
						
						mapItemHolder.itemsContainer.addView(itemV);
						// A non-null bitmap is shown at once; if the result is null, the row keeps
						// its layout image here, and imageHandler is still passed to the call.
						Bitmap iconimage = CouponService.getInstance()
								.loadImage(context, this.downloadManager,
										this.alive, this.getIconSize(),
										this.getIconOffset(),
										attr.getIcon(), Integer.valueOf(couponHolder.rowIndex), null,this.imageHandler);
						if (iconimage != null) {
							couponHolder.iconView.setImageBitmap(iconimage);
						}
				    }
				}
					
				// The holder's rowIndex is the page position, and the click listener receives that
				// same position.
				view.setTag(mapItemHolder);
				view.setOnClickListener(new AddressMainItemClickListener(this, position));
		} catch (Exception e) {
			e.printStackTrace();
			if (view == null) {
				view = new View(context);
			}
		}
		return view;
	}
	
	/**
	 * Uses a cached fix, if any, to load stores at once, then always starts live updates. These
	 * are stopped in onPause and started again in onResume.
	 */
	public void loadLocation(){
		String[] response =
				LocationHelper
				.getInstance()
				.buildLocationResult(context,
						null, 1);
		if(Integer.valueOf(response[0])==0){
			this.latitude = Double.valueOf(response[1]);
			this.longitude = Double.valueOf(response[2]);
			loadStores(this.latitude, this.longitude);
		}
		LocationHelper
		.getInstance()
		.startLocation(context,
				new MapLocationListener(this));
	}
	
	
	
	/**
	 * Set by onPause so that onResume restarts updates only after a pause; the first onResume
	 * after onCreate skips this, because loadLocation already started them.
	 */
	private boolean locationStopped = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		if (locationStopped) {
			locationStopped = false;
			LocationHelper
			.getInstance()
			.startLocation(context,
					new MapLocationListener(this));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LocationHelper
		.getInstance()
		.stopLocation();
		locationStopped = true;
		mapView.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before the map is destroyed, so image loads started later see alive as false.
		alive = false;
		mapView.onDestroy();
	}

	/**
	 * Converts 18 dp with heightDpToPx once and caches the result; the offset getter below uses
	 * the same 18 dp.
	 */
	public Integer getIconSize() {
		if(this.iconSize==null||this.iconSize==0){
			this.iconSize = AppUtils.heightDpToPx(18, context);
		}
		return this.iconSize;
	}

	public Integer getIconOffset() {
		if(this.iconOffset==null||this.iconOffset==0){
			this.iconOffset = AppUtils.heightDpToPx(18, context);
		}
		return this.iconOffset;
	}
	
	/**
	 * Per-card holder that createItemView attaches as the page view's tag.
	 */
	public final class MapItemHolder extends ViewHolder {   
		TextView titleText;
		TextView subtitleText;
		TextView priceText;
		
		LinearLayout itemsContainer;
	}
	
	public class MapPagerAdapter extends PagerAdapter {
		@Override
		public Object instantiateItem( ViewGroup container, int position ) {
			View item =  createItemView(position);
			container.addView(item);
			return item;
		}
		
		@Override
		public int getCount() {
			return (stores!=null)?stores.size():0;
		}
		
		@Override
		public boolean isViewFromObject( View view, Object object ) {
			return view == object;
		}
		
		@Override
		public void destroyItem( ViewGroup container, int position, Object object ) {
			container.removeView( (View) object );
		}
	}
	
}
