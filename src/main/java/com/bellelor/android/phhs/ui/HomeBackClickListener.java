/*
 * On click, sends a broadcast from the owning activity with the action string "ACTION_HOME_BACK";
 * receivers registered for that action decide what follows.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.view.View;

class HomeBackClickListener implements View.OnClickListener {

	final AddressMainActivity activity;

	HomeBackClickListener(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		Intent i = new Intent("ACTION_HOME_BACK");
		activity.sendBroadcast(i);
	}

}
