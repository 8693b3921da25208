/*
 * Connects pull-down gestures to the address list. Refresh clears the search text, resets the
 * radius and requests a new fix. Load-more reuses the typed search or locates again.
 */
package com.bellelor.android.phhs.ui;

import com.bellelor.android.phhs.widget.PullDownView;
import app.http.AppUtils;

class AddressPullDownListener implements PullDownView.OnPullDownListener {

	final AddressListActivity activity;
	
	AddressPullDownListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		this.activity.cityEdit.setText("");
		// The next location search adds searchStep to this 0, so the search restarts at one step.
		this.activity.searchRadius = 0.0;
		this.activity.fetchLocation(1);
	}

	@Override
	public void onMore() {
		String cityName = this.activity.cityEdit.getText().toString();
		// With text in the search box, message 2 goes to locationHandler directly and no new fix
		// is requested.
		if (AppUtils.isNotEmpty(cityName)) {
			this.activity.locationHandler.obtainMessage(2).sendToTarget();
		} else {
			this.activity.fetchLocation(2); 
		}
		
	}

}
