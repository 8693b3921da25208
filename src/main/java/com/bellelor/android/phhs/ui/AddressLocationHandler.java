/*
 * Turns a location fix into a nearby-store search. A fix with status 0 either starts the search,
 * or first asks whether to switch city when the fix lies outside the selected city. Other outcomes
 * are reported to locationHandler as messages 1 and 2. The latitude null check lets only one fix
 * start a search. After every message the location client is stopped.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import org.json.JSONObject;

import app.client.AppDataService;
import app.client.LocationHelper;

class AddressLocationHandler extends Handler {

	final AddressListActivity activity;
	
	AddressLocationHandler(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The flag is cleared before any branch, so a new location request may start whatever the
		// outcome.
		this.activity.requesting = false;
		AddressListActivity.LocationHolder holder = (AddressListActivity.LocationHolder)msg.obj;
		switch (msg.what) {
		
		case 0:
			AMapLocation aMapLocation = holder.location;
			String[] messages = LocationHelper.getInstance().buildLocationResult(activity.activity, aMapLocation, 2);
			// messages[0] holds a status in which 0 means success, and messages[1] and messages[2]
			// hold latitude and longitude.
			if (Integer.valueOf(messages[0]) == 0) {
				// The city check only runs while locationDone is set, and the flag is cleared at
				// the end, so later fixes skip the check.
				if (activity.locationDone) {
					// The check passes when the stored city token contains the fix's city name.
					if (AppDataService.getInstance().loadCityInfo(activity.context, null, Integer.valueOf(1)).getToken().contains(aMapLocation.getCity())) {
						if (activity.latitude == null) {
							activity.latitude = Double.valueOf(messages[1]);
							activity.longitude = Double.valueOf(messages[2]);
							// The radius grows by one step before each request; after a refresh
							// resets it to 0, the first search uses exactly searchStep, for
							// example 500 with a step of 500.
							activity.searchRadius += activity.searchStep;
							activity.requestNearbyStores(null, activity.longitude, activity.latitude, activity.searchRadius, activity.searchOffset, holder.errorCode);
						}
					} else {
						// The fix lies outside the selected city: a known city leads to the switch
						// dialog, and an unknown one falls back to searching at the fix.
						JSONObject json = AppDataService.getInstance().findCityByName(activity.context, aMapLocation.getCity());
						if (json != null) {
							activity.showSwitchCityDialog(aMapLocation, messages, json);
						} else {
							if (activity.latitude == null) {
								activity.latitude = Double.valueOf(messages[1]);
								activity.longitude = Double.valueOf(messages[2]);
								activity.searchRadius += activity.searchStep;
								activity.requestNearbyStores(null, activity.longitude, activity.latitude, activity.searchRadius, activity.searchOffset, holder.errorCode);
							}
						}
					}
					activity.locationDone = false;
				} else {
					if (activity.latitude == null) {
						activity.latitude = Double.valueOf(messages[1]);
						activity.longitude = Double.valueOf(messages[2]);
						activity.searchRadius += activity.searchStep;
						activity.requestNearbyStores(null, activity.longitude, activity.latitude, activity.searchRadius, activity.searchOffset, holder.errorCode);
					}
				}
			} else {
				// A location result with a non-zero status is reported as message 1 instead of a
				// search.
				activity.locationHandler.obtainMessage(1).sendToTarget();
			}
			break;
			
		// A null location arrives here; messages 1 and 2 are both sent, and a toast asks the user
		// to turn on network data.
		case 100000:
			activity.locationHandler.obtainMessage(1).sendToTarget();
			activity.locationHandler.obtainMessage(2).sendToTarget();
			Toast.makeText(activity.activity, "定位失败，请确定网络数据是打开的！", Toast.LENGTH_SHORT).show();
			break;
		}
		
		// This runs for every message, including unknown codes, so location updates stop after one
		// result.
		LocationHelper.getInstance().stopLocation();
	}

}
