/*
 * Click listener that calls the home activity's requestSendRice and prints any exception instead
 * of letting it propagate.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class HomeGoCouponClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeGoCouponClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.requestSendRice();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
