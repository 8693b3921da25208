/*
 * Shows a pull-down list of nearby stores for the user's city and lets the user pick another city.
 * onCreate wires the click listeners and the list adapter, shows the stored city and then calls
 * fetchLocation. fetchLocation starts live locating and, when a cached fix exists and locationDone
 * is false, asks StoreService through requestNearbyStores for stores within a radius that grows on
 * each such search. The shared requesting flag lets only one location or store request start at a
 * time. A new city is chosen through openSearch and comes back in onActivityResult under request
 * code 1001, which saves the city, broadcasts the change and searches again with the radius reset.
 */
package com.bellelor.android.phhs.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.client.AppDataService;
import app.client.LocationHelper;
import app.client.StoreService;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IResourceManager;
import com.hp.smartmobile.service.IUIManager;
import com.smart.sdk.android.ui.BaseActivity;
import com.bellelor.android.phhs.vo.StoreLocation;
import com.bellelor.android.phhs.vo.UserBrief;
import com.bellelor.android.phhs.widget.PullDownView;
import com.bellelor.mos.R;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.PrefsStore;

public class AddressListActivity extends BaseActivity {

	private boolean                alive             = false ;
	private ListView               listView ;
	IDownloadManager               downloadManager   = null ;
	List<StoreLocation>            addresses ;
	AddressAdapter                 adapter ;
	PullDownView                   pullDownView ;
	/**
	 * Set while a location or store request is running; fetchLocation and requestNearbyStores
	 * return at once while it is true, so it must be cleared before the next request can start.
	 */
	boolean                        requesting        = false ;
	
	IUIManager                     uiManager ;
	AddressListActivity            activity ;
	AlertDialog.Builder            switchCityDialog ;
	Handler                        locationHandler   = new AddressHandler(this) ;
	Handler                        refreshHandler    = new AddressLocationHandler(this) ;
	Double                         latitude ;
	Double                         longitude ;
	/**
	 * searchRadius grows by searchStep on each cached-fix search in fetchLocation: 0 + 3000 =
	 * 3000, then 6000, and so on; onActivityResult resets it straight to 3000.
	 */
	Double                         searchStep        = 3000.0 ;
	Double                         searchRadius      = 0.0 ;
	Double                         searchOffset      = 0.0 ;
	boolean                        locationDone ;
	Handler                        dataHandler       = new AddressListResultHandler(this) ;
	private Handler                resultHandler     = new AddressListHandler(this) ; 

	EditText      cityEdit ;
	TextView      cityText ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_activity_list);

		activity = this ;
		downloadManager = (IDownloadManager)SmartMobile.singleton().getServiceLocator().lookupService("DOWNLOAD_SERVICE");
		uiManager = (IUIManager)SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE") ;
		alive = true ;
		// With locationDone true, fetchLocation skips its cached-fix branch, so the first call
		// from loadCurrentCity only starts live locating.
		locationDone = true ;
		
		// The views and the list must exist before loadCurrentCity, which writes cityText and
		// starts the first location request.
		initViews() ;
		initList() ;
		loadCurrentCity();
	}
	
	private void initViews(){
		cityEdit = (EditText) findViewById(R.id.address_list_tv_12);
		cityText = (TextView) findViewById(R.id.address_list_tv_11);
		
		View cancelView = findViewById(R.id.common_iv_back) ;
		View addButtonView = findViewById(R.id.common_iv_toplist) ;
		View refreshPanel = findViewById(R.id.address_list_ll_7) ;
		View searchButtonView = findViewById(R.id.address_list_iv_12) ;
		cancelView.setOnClickListener(new AddressListCloseListener(this));
		addButtonView.setOnClickListener(new AddAddressClickListener(this));
		refreshPanel.setOnClickListener(new AddressRefreshClickListener(this));
		searchButtonView.setOnClickListener(new AddressSearchClickListener(this));
	}

	private void loadCurrentCity(){
		UserBrief brief = AppDataService.getInstance().loadCityInfo(hostActivity, null, 1);
		// The label changes only when city info with a token comes back; locating starts either
		// way.
		if(brief != null && brief.getToken() != null){
			cityText.setText(brief.getToken());
		}
		fetchLocation(1) ;
	}
	
	private void initList(){
		pullDownView = (PullDownView)findViewById(R.id.address_listview_1);
		pullDownView.setOnPullDownListener(new AddressPullDownListener(this)) ;
		listView = pullDownView.getListView() ;
		// Taps are handled by a listener on each row's container, so the list itself is made
		// unclickable and its selector is a fully transparent colour (ARGB 0).
		pullDownView.getListView().setClickable(false) ;
		pullDownView.getListView().setSelector(new ColorDrawable(0));
		adapter = new AddressAdapter(this) ;
		listView.setAdapter(adapter);
		pullDownView.enableAutoFetchMore(true, 1) ;
	}	

	/**
	 * start locating, using the cached location first when available
	 */
	public void fetchLocation(int start) {
		// requesting is still true when startLocation is called below, so any later call returns
		// here until something clears the flag.
		if(requesting) return ;
		requesting = true ;
		latitude = null ;
		longitude = null ;
		if(!locationDone) {
			String[] locationResult = LocationHelper.getInstance().buildLocationResult(activity, null, 1);
			// Only a code of 0 is treated as a fix, with latitude and longitude at indexes 1 and
			// 2; a non-numeric code makes Integer.valueOf throw NumberFormatException, which is
			// not caught here.
			if(Integer.valueOf(locationResult[0]) == 0){
				// The flag is cleared first because requestNearbyStores has the same guard and
				// would otherwise return without sending anything.
				requesting = false ;
				latitude = Double.valueOf(locationResult[1]) ;
				longitude = Double.valueOf(locationResult[2]) ;
				searchRadius += searchStep ;
				requestNearbyStores(null, longitude, latitude, searchRadius, searchOffset, start) ;
			}
		}
		// Live locating starts on every call that gets past the guard, even right after a
		// cached-fix search, and the listener gets the same start value.
		LocationHelper.getInstance().startLocation(activity, new AddressLocationListener(this, start));
	}

	final void showSwitchCityDialog(final AMapLocation mapLocation, 
			final String[] cityValues, final JSONObject json){
		// The builder is created and shown only on the first call; later calls do nothing, so the
		// prompt appears at most once for each activity instance.
		if(switchCityDialog == null){
			switchCityDialog = new AlertDialog.Builder(hostActivity) ;
			switchCityDialog.setCancelable(false) ;
			switchCityDialog.setMessage("定位你所在的城市为" + mapLocation.getCity() + "，是否切换当前城市为" + mapLocation.getCity() + "？") ;
			switchCityDialog.setTitle("切换城市") ;
	         // The positive button is the keep-current choice and gets cityValues; the negative
	         // button is the switch choice and gets the location JSON.
	         switchCityDialog.setPositiveButton("【 不切换】", 
	            new AddressDialogClickListener(this, cityValues));
	         switchCityDialog.setNegativeButton("【切换】", 
	            new AddressSelectDialogListener(this, json));
	         switchCityDialog.show();
		}
	}

	/**
	 * request nearby stores from server
	 */
	public void requestNearbyStores(String q, Double lng, Double lat, Double radius, Double offset, int start) {
		if(requesting)
			return ;
		requesting = true ;
		// StoreService takes longitude before latitude, while the callback is built with latitude
		// first; both orders must be kept when either signature changes.
		StoreService.getInstance().requestStores(activity, q, lng, lat, radius, offset,
				new AddressStoresCallback(this, lat, lng, start));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Location updates stop each time the activity leaves the foreground, and nothing here
		// restarts them on resume.
		LocationHelper.getInstance().stopLocation();		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		alive = false ;
	}
	
	class AddressAdapter extends BaseAdapter {
		private Context context ;
		final AddressListActivity listActivity = AddressListActivity.this ;
		private int[] selectedPositions = {} ;
		public AddressAdapter(Context context){
			this.context = context ;
		}
		@Override
		public int getCount() {
			// A list that is still unset shows as empty instead of throwing.
			return addresses != null ? addresses.size() : 0 ;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the StoreLocation; code that needs the store must
			// index addresses.
			return position ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null) {
				// Views are found once and cached in a ViewHolder tag, so recycled rows skip
				// findViewById; inflating with a null parent ignores the row root's layout params.
				convertView = LayoutInflater.from(context).inflate(R.layout.address_item_pulldown, null);
				TextView nameText = (TextView)convertView.findViewById(R.id.address_list_tv_1);
				TextView addressText = (TextView)convertView.findViewById(R.id.address_list_tv_2);
				TextView distanceText = (TextView)convertView.findViewById(R.id.address_list_tv_3);
				TextView priceText = (TextView)convertView.findViewById(R.id.address_list_tv_4) ;
				RelativeLayout container = (RelativeLayout)convertView.findViewById(R.id.address_list_ll_1);
				
				holder = new ViewHolder();
				holder.nameText = nameText ;
				holder.addressText = addressText ;
				holder.distanceText = distanceText ;
				holder.priceText = priceText ;
				holder.container = container ;
				convertView.setTag(holder) ;
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.position = position;
			// A row whose entry is null keeps whatever text its recycled view last showed.
			if(addresses != null && addresses.get(position) != null){
				StoreLocation store = addresses.get(position);
				holder.nameText.setText(store.getName()) ;
				// The second text line shows the store's phone.
				holder.addressText.setText(store.getPhone()) ;
				
				// Only the first part returned by getDistanceParts is shown, and it goes into the
				// price field.
				String[] priceColumnValues = StoreService.getInstance().getDistanceParts(store) ;
				holder.priceText.setText(priceColumnValues[0]) ;
		
			}
			// A new listener is attached on every bind, so a recycled row reports its current
			// position and not the one it was created for.
			holder.container.setOnClickListener(new AddressListItemClickListener(this, position)) ;
			return convertView;
		}
	}

	public class ViewHolder{
		public int position ;
		public TextView nameText ;
		public TextView addressText ;
		public TextView distanceText ;
		public TextView priceText ;
		RelativeLayout container ;
	}
	
	class LocationHolder {
		public AMapLocation location ;
		public int errorCode ;
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
        // 1001 is the request code openSearch uses; every other result goes straight to super.
        if (1001 == requestCode && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
            	// The chosen city comes back in the "result" extra; a null data intent throws here
            	// and is caught below, which skips every later step.
            	String city = bundle.getString("result");
         		UserBrief brief = AppDataService.getInstance().loadCityInfo(hostActivity, city, 2);
         		if(brief != null && brief.getToken() != null){
         			cityText.setText(brief.getToken());
         		}
         		saveCity(city);
      		sendBroadcast(new Intent("ACTION_CITY_SELECT"));
                String[] locationResult = LocationHelper.getInstance().buildLocationResult(activity, null, 1);
                if(Integer.valueOf(locationResult[0]) == 0){
                    // The flag is cleared so that the new search is not dropped by
                    // requestNearbyStores' guard.
                    requesting = false ;
                    latitude = Double.valueOf(locationResult[1]) ;
                    longitude = Double.valueOf(locationResult[2]) ;
                    activity.runOnUiThread(new AddressListBusyRunnable(this));
                    // fetchLocation adds searchStep, but here the radius is reset to 3000, so the
                    // new city starts from the first ring.
                    searchRadius = 3000.0 ;
                    requestNearbyStores(null, longitude, latitude, searchRadius, searchOffset, 1) ;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);  
    }

	/**
	 * load the common cities and pass the result to the result handler
	 */
	public void loadCityData() {
		String[] loaded = AppDataService.getInstance().resolveCommonCities(hostActivity, null, 1) ;
		// Code 0 sends what 0 with the city data from index 1 as obj; any other code sends what
		// 100000 with no payload.
		if(Integer.valueOf(loaded[0]) == 0){
			Message msg = new Message();
			msg.what = 0 ;
			msg.obj = loaded[1] ;
			resultHandler.sendMessage(msg) ;
		}else{
			Message msg = new Message();
			msg.what = 100000 ;
			resultHandler.sendMessage(msg) ;
		}
	}

	public boolean openSearch(String params){
		boolean result = false ;
		try{
			// params is parsed as one JSONObject and read back from a one-element array, so the
			// extra holds its re-serialised form; invalid JSON lands in the catch and the method
			// returns false.
			JSONArray array = new JSONArray() ;
			array.put(new JSONObject(params)) ;
			JSONObject json = array.getJSONObject(0) ;

      		Intent intent = new Intent(hostActivity, SearchListActivity.class) ;
      		intent.putExtra("option", json.toString()) ;
      		hostActivity.startActivityForResult(intent, 1001);
      		// true only when the params parsed and the search screen was started without an
      		// exception.
      		result = true ;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result ;
	}

	public void saveCity(final String value){
   	  try{
     		AppDataService.getInstance().saveSelectedCity(hostActivity, value);
     		UserBrief brief = AppDataService.getInstance().loadCityInfo(hostActivity, value, 2);
     		// The city is already saved at this point; when no info comes back, the push tags and
     		// the stored timestamps are left as they were.
     		if(brief == null) return ;
     		
     		//set user tag
	 		Set<String> tagSet = new HashSet<String>() ;
	 		tagSet.add(brief.getToken()) ;
	 		
	 		IResourceManager rm = (IResourceManager)SmartMobile.singleton().getServiceLocator().
	 				lookupService("RESOURCE_SERVICE");
     		// The push alias is the container's device id and the tag set holds only the city
     		// token.
     		JPushInterface.setAliasAndTags(getApplicationContext(), rm.getContainerInfo().getDeviceId(), tagSet) ;
     		
     		try{
     			// Removing these timestamps is best-effort: a failure here is swallowed, so the
     			// saved city and push tags stay in place.
     			PrefsStore.remove("KEY_ADD_TS", hostActivity) ;
     			PrefsStore.remove("KEY_STORES_TS", hostActivity) ;
     			PrefsStore.remove("KEY_USERMSGCOUNT_TS", hostActivity) ;
     		}catch(Exception ex){}
    	}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
