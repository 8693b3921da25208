/*
 * Turns AMap location SDK callbacks into handler messages for AddressMainActivity. A non-null
 * AMapLocation goes to dataHandler as code 0 with the location as the message object, and a null
 * one as code 100000 with no object. Only this AMapLocation overload does any work, as the plain
 * Location and provider-status callbacks are empty.
 */
package com.bellelor.android.phhs.ui;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * amap sdk消息入口
 */
class MapLocationListener implements AMapLocationListener {

	final AddressMainActivity activity;

	MapLocationListener(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			Message message = new Message();
			message.what = 0;
			message.obj = amapLocation;
			activity.dataHandler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 100000;
			activity.dataHandler.sendMessage(message);
		}
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

}
