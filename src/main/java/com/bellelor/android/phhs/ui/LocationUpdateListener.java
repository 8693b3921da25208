package com.bellelor.android.phhs.ui;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Passes the home's location fix to its pollHandler: what 0 with the fix, 100000 for a null fix.
 */
class LocationUpdateListener implements AMapLocationListener {

	final HomeActivity activity;

	LocationUpdateListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Message message = new Message();
		message.what = amapLocation != null ? 0 : 100000;
		message.obj = amapLocation;
		activity.pollHandler.sendMessage(message);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
