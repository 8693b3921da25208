/*
 * Click listener that calls finish() on its CouponDetailActivity, closing the coupon detail
 * screen.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class CouponDetailCloseListener implements View.OnClickListener {
	final CouponDetailActivity activity;

	CouponDetailCloseListener(CouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
