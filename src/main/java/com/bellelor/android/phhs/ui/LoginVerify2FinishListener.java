/*
 * Click handler that finishes LoginVerify2Activity, closing the screen.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginVerify2FinishListener implements View.OnClickListener {
	final LoginVerify2Activity activity;
	LoginVerify2FinishListener(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
