/*
 * Runs a text search for stores near the device's current position. It reads the typed text, gets
 * coordinates from the location helper, shows the busy dialog on the UI thread and sends the
 * request. If the text is empty, a toast asks for input and nothing is requested.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

import app.client.LocationHelper;
import app.http.AppUtils;

class AddressSearchClickListener implements View.OnClickListener {

	final AddressListActivity activity;
	
	AddressSearchClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		String search = this.activity.cityEdit.getText().toString();
		if (AppUtils.isNotEmpty(search)) {
			
			// With a null location and mode 1, the helper returns the status and coordinates in
			// messages[0..2]; nothing happens unless the status is 0.
			String[] messages = LocationHelper.getInstance().buildLocationResult(this.activity.activity, null, 1);
			if (Integer.valueOf(messages[0]) == 0) {
				// Stored coordinates are overwritten here, unlike location fixes, which only set
				// them while latitude is null.
				this.activity.requesting = false;
				this.activity.latitude = Double.valueOf(messages[1]);
				this.activity.longitude = Double.valueOf(messages[2]);
				this.activity.activity.runOnUiThread(new AddressLoadingRunnable(this));
				// Radius and offset are null for a text search, whereas location-based searches
				// pass the growing radius and the offset.
				this.activity.requestNearbyStores(search, this.activity.longitude, this.activity.latitude, null, null, 1);
			}
			
		} else {
			Toast.makeText(this.activity.activity, "请输入后再查询", Toast.LENGTH_SHORT).show();
		}
	}

}
