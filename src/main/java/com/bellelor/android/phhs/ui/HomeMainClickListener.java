/*
 * Click listener that calls HomeActivity.refreshHomeData, printing any exception instead of
 * letting it reach the click dispatcher.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class HomeMainClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeMainClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.refreshHomeData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
