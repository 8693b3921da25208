/*
 * Click listener that closes the owning CouponMainActivity by calling finish, whatever view was
 * clicked.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {

	final CouponMainActivity activity;

	CloseActivityListener(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
