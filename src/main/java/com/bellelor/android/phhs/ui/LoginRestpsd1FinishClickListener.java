/*
 * Click handler that closes the first reset screen by finishing its activity.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginRestpsd1FinishClickListener implements View.OnClickListener {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1FinishClickListener(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
