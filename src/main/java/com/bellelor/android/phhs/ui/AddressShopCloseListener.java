/*
 * Click listener that calls finish() on its AddressShopActivity, closing the shop screen.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class AddressShopCloseListener implements View.OnClickListener {

	final AddressShopActivity activity;
	
	AddressShopCloseListener(AddressShopActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
