/*
 * Click handler that finishes LoginVerify1Activity, closing the screen.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginVerify1FinishListener implements View.OnClickListener {
	final LoginVerify1Activity activity;
	LoginVerify1FinishListener(LoginVerify1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
