/*
 * Handles a button press on the switch-city dialog by starting a nearby-store search at the
 * coordinates in addressParts, then clearing the activity's dialog reference.
 */
package com.bellelor.android.phhs.ui;

import android.content.DialogInterface;

class AddressDialogClickListener implements DialogInterface.OnClickListener {
	
	final AddressListActivity activity;
	final String[] addressParts;
	
	AddressDialogClickListener(AddressListActivity activity, String[] addressParts) {
		this.activity = activity;
		this.addressParts = addressParts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A non-null latitude means a search has already started from a fix, so no second request
		// is sent.
		if (activity.latitude == null) {
			// addressParts uses the same layout as a location result, with latitude at index 1 and
			// longitude at index 2.
			activity.latitude = Double.valueOf(addressParts[1]);
			activity.longitude = Double.valueOf(addressParts[2]);
			activity.searchRadius += activity.searchStep;
			activity.requestNearbyStores(null, activity.longitude, activity.latitude, activity.searchRadius, activity.searchOffset, 1);
		}
		activity.switchCityDialog = null;
	}
	
}
