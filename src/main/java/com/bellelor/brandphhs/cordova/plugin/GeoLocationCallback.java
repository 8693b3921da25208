package com.bellelor.brandphhs.cordova.plugin;

import android.location.Location;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

/**
 * Passes the AMap fix to the broker's aMapLocationHandler: what 0 with the fix, 100000 for none.
 * The provider callbacks keep LocationListener's defaults.
 */
class GeoLocationCallback implements AMapLocationListener {

	final YumGeoBroker broker;

	GeoLocationCallback(YumGeoBroker broker) {
		this.broker = broker;
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Message message = new Message();
		message.what = amapLocation != null ? 0 : 100000;
		message.obj = amapLocation;
		broker.aMapLocationHandler.sendMessage(message);
	}
}
