/*
 * Click handler that closes the SMS login screen by finishing its activity.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginBysms1FinishClickListener implements View.OnClickListener {

	final LoginBysms1Activity activity;

	LoginBysms1FinishClickListener(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
