/*
 * Click listener that opens login through HomeActivity.openLogin, printing any exception instead
 * of letting it reach the click dispatcher.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class HomeLoginClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeLoginClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.openLogin();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
