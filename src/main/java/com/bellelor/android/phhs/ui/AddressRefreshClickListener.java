/*
 * Reloads the city data through the activity's loadCityData when the view is clicked.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class AddressRefreshClickListener implements View.OnClickListener {

	final AddressListActivity activity;
	
	AddressRefreshClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.loadCityData();
	}

}
