// Stand-in for the AMap location SDK 1.x listener: android's LocationListener plus the AMap fix callback.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	/** Gets each fix; LocationManagerProxy passes android's fixes on here. */
	void onLocationChanged(AMapLocation location);
}
