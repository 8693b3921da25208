// Stand-in for the AMap location SDK 1.x fix: an android Location whose extras may carry the "city".
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}

	/** The "city" string of the fix's extras, "" when the fix carries none. */
	public String getCity() {
		Bundle extras = getExtras();
		return extras == null ? "" : extras.getString("city", "");
	}
}
