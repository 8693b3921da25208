/*
 * Handles location results for the address activity. It always stops the busy dialog first. What 0
 * reads an AMapLocation from obj and builds a result with mode 2; what 100000 builds one with a
 * null location and mode 1. A status of 0 saves latitude and longitude from elements 1 and 2 and
 * starts loadStores, and any other status shows a toast. Every message, including unknown codes,
 * ends by stopping location updates.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import app.client.LocationHelper;

class LocationHandler extends Handler {

	final AddressMainActivity activity;

	LocationHandler(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.uiManager.stopBusyDialog(activity.context);
		switch (message.what) {
		case 0:
			AMapLocation location = (AMapLocation) message.obj;
			String[] result = LocationHelper.getInstance().buildLocationResult(activity.context, location, 2);
			if (Integer.valueOf(result[0]).intValue() == 0) {
				// Coordinates are set only once: after the first good result, later ones neither
				// change them nor call loadStores again.
				if (activity.latitude == null) {
					// Double.valueOf throws NumberFormatException if the result elements are not
					// numeric, and the handler does not catch it.
					activity.latitude = Double.valueOf(result[1]);
					activity.longitude = Double.valueOf(result[2]);
					activity.loadStores(activity.latitude, activity.longitude);
				}
			} else {
				Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 100000:
			String[] nUlResult = LocationHelper.getInstance().buildLocationResult(activity.context, null, 1);
			if (Integer.valueOf(nUlResult[0]).intValue() == 0) {
				if (activity.latitude == null) {
					activity.latitude = Double.valueOf(nUlResult[1]);
					activity.longitude = Double.valueOf(nUlResult[2]);
					activity.loadStores(activity.latitude, activity.longitude);
				}
			} else {
				Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}
		// This runs after every message, so whatever arrives first ends location tracking, and a
		// new request has to start it again.
		LocationHelper.getInstance().stopLocation();
	}

}
