/*
 * Singleton that drives one network-based location request at a time and turns a fix, or its
 * absence, into a status array. startLocation registers the caller's listener and arms a 30-second
 * LocationTimeoutTask. stopLocation cancels that timer and releases the location manager; the
 * timeout calls it too, after handing the listener a null location. buildLocationResult stores a
 * usable fix in preferences and falls back to the last stored one otherwise.
 */
package app.client;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import app.http.AppUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import app.storage.PrefsStore;

@SuppressLint("NewApi")
public class LocationHelper  {
	private static LocationHelper instance = null;
	private LocationManagerProxy locationManager = null;
	private AMapLocationListener listener;
	private Handler timeoutHandler;
	private Runnable timeoutTask;
	/**
	 * Package-visible so LocationTimeoutTask can tell whether stopLocation already ran before its
	 * timer fired.
	 */
	boolean locating = false;
	
	public synchronized static LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}
	
	public void startLocation(Activity activity, AMapLocationListener listener) {
		locating = true;
		// 获得一个位置管理器对象
		this.listener = listener;
		locationManager = LocationManagerProxy.getInstance(activity);
		/*
		 * 第一个参数：定位平台. lbs: 网络定位. gps: gps定位 
		 * 第二个参数：time 时间更新的时间间隔. 
		 * 第三个参数：minDistance 距离更新的最小间隔.
		 * 第四个参数：AMapLocationListener 监听器，用来接受位置信息.
		 */
		locationManager.requestLocationData("lbs", 2000L, 10.0F, listener);
		// give up after 30 seconds if no location has arrived
		timeoutHandler = new Handler();
		// The Handler created just before binds to the calling thread's Looper, so startLocation
		// must run on a thread that has one, such as the main thread.
		timeoutTask = new LocationTimeoutTask(this, listener);
		timeoutHandler.postDelayed(timeoutTask, 30000L);
	}
	
	/**
	 * Returns {"0", latitude, longitude} when a position is known and {"100000", ""} when none is;
	 * AppErrCode 1 skips the live fix and uses only the stored coordinates.
	 */
	public String[] buildLocationResult(Context context, AMapLocation location, int AppErrCode) {
		String[] result = null;
		if (AppErrCode == 1) {
			if (AppUtils.isNotEmpty(PrefsStore.getString("KEY_LOCATION_LATITUDE", context))) {
        		result = new String[3];
                result[0] = "0";
        		result[1] = PrefsStore.getString("KEY_LOCATION_LATITUDE", context);	
        		result[2] = PrefsStore.getString("KEY_LOCATION_LONGITUDE", context);	
    		} else {
    			result = new String[2];
    			result[0] = "100000";
    			result[1] = "";
    		}
        	return result;
		}
		try {
			PrefsStore.putString("KEY_LOCATION_LATITUDE", "" + location.getLatitude(), context);
			PrefsStore.putString("KEY_LOCATION_LONGITUDE", "" + location.getLongitude(), context);
			result = new String[3];
			result[0] = "0";
			result[1] = "" + location.getLatitude();
			result[2] = "" + location.getLongitude();
		} catch (Exception e) {
        	e.printStackTrace();
        	// A null location, as LocationTimeoutTask delivers, throws on getLatitude and lands
        	// here; with a stored latitude the caller still gets {"0", lat, lng} from the last
        	// fix.
        	if (AppUtils.isNotEmpty(PrefsStore.getString("KEY_LOCATION_LATITUDE", context))) {
        		result = new String[3];
                result[0] = "0";
        		result[1] = PrefsStore.getString("KEY_LOCATION_LATITUDE", context);	
        		result[2] = PrefsStore.getString("KEY_LOCATION_LONGITUDE", context);	
    		} else {
    			result = new String[2];
    			result[0] = "100000";
    			result[1] = "";
    		}
        }
		
		return result;
	}
	
	public void stopLocation() {
		// Can be called repeatedly or before startLocation: each resource is null-checked, and
		// locationManager is cleared so a second call skips it.
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacks(timeoutTask);
		}
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
			locationManager.destroy();
		}
		locationManager = null;
		locating = false;
	}
}
