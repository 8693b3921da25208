/*
 * Forwards map-location callbacks to the activity's refreshHandler as messages, so the result is
 * handled on that handler's thread. The type given at construction travels in the holder's
 * errorCode field and becomes the last argument of requestNearbyStores. Only the AMapLocation
 * overload acts; the four platform-style callbacks are empty.
 */
package com.bellelor.android.phhs.ui;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

class AddressLocationListener implements AMapLocationListener {

	final AddressListActivity activity;
	final int type;
	
	AddressLocationListener(AddressListActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			Message msg = new Message();
			msg.what = 0;
			// LocationHolder is an inner class, so each holder is created through the activity
			// instance.
			AddressListActivity.LocationHolder holder = activity.new LocationHolder();
			holder.location = location;
			holder.errorCode = type;
			msg.obj = holder;
			activity.refreshHandler.sendMessage(msg);
		} else {
			// A null location becomes what 100000 with no location in the holder, which the
			// handler treats as a failed fix.
			Message msg = new Message();
			msg.what = 100000;
			AddressListActivity.LocationHolder holder = activity.new LocationHolder();
			holder.errorCode = type;
			msg.obj = holder;
			activity.refreshHandler.sendMessage(msg);
		}
	}

}
