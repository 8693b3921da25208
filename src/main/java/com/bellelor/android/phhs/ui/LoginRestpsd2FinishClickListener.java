/*
 * Click handler that closes the second reset screen by finishing its activity.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginRestpsd2FinishClickListener implements View.OnClickListener {

	final LoginRestpsd2Activity activity;
	
	LoginRestpsd2FinishClickListener(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
