/*
 * Click listener that calls finish() on the AddressListActivity it was built with, closing that
 * screen on any click.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class AddressListCloseListener implements View.OnClickListener {

	final AddressListActivity activity;
	
	AddressListCloseListener(AddressListActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
