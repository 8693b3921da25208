/*
 * Click handler that forwards to LoginUnrest1Activity.goToBysms1 and does no input checks of its
 * own.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginUnrest1NextListener implements View.OnClickListener {
	final LoginUnrest1Activity activity;
	LoginUnrest1NextListener(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.goToBysms1();
	}
}
