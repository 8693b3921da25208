/*
 * Receives location messages on the thread that created it and answers the broker's pending
 * callback. For what 0, the AMapLocation is turned by LocationHelper into a string array whose
 * first entry is a status code and whose next two entries are numbers passed to
 * returnLocationJSON. A non-zero code or what 100000 becomes a failure with -1.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import org.apache.cordova.PluginResult;

import app.client.LocationHelper;

/**
 * 位置请求处理
 * 
 */
class LocationHandler extends Handler {
	final YumGeoBroker broker;
	
	LocationHandler(YumGeoBroker broker) {
		super();
		this.broker = broker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			AMapLocation location = (AMapLocation) msg.obj;
			String[] results = LocationHelper.getInstance()
					.buildLocationResult(broker.cordova.getActivity(), location, 2);
			int code = Integer.valueOf(results[0]).intValue();
			if (code == 0) {
				// A null callback means the result is simply not delivered.
				if (broker.icallbackContext != null) {
					broker.icallbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.OK, broker.returnLocationJSON(
									Double.valueOf(results[1]).doubleValue(),
									Double.valueOf(results[2]).doubleValue())));
				}
			} else {
				if (broker.icallbackContext != null) {
					broker.fail(-1, "location fail", broker.icallbackContext,
							false);
				}
			}
			break;
		case 100000:
			if (broker.icallbackContext != null) {
				broker.fail(-1, "location fail", broker.icallbackContext,
						false);
			}
			break;
		}
		// Runs after every message, including unmatched what values, so any message ends location
		// updates.
		LocationHelper.getInstance().stopLocation();
	}
}
