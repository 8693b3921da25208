/*
 * Click handler that finishes LoginUnrest1Activity, closing the screen.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginUnrest1FinishListener implements View.OnClickListener {
	final LoginUnrest1Activity activity;
	LoginUnrest1FinishListener(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
