/*
 * Runs 30 seconds after startLocation; if location is still active, it reports a null location to
 * the listener and then stops updates.
 */
package app.client;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class LocationTimeoutTask implements Runnable {
	final LocationHelper helper;
	final AMapLocationListener listener;
	
	LocationTimeoutTask(LocationHelper helper, AMapLocationListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (helper.locating) {
			listener.onLocationChanged((AMapLocation) null);
			helper.stopLocation();
		}
	}
	
}
