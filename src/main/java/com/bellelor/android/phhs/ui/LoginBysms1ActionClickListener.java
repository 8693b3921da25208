/*
 * On click, starts the resend countdown and then asks the activity to request an SMS code, so the
 * button reacts before the reply comes back.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginBysms1ActionClickListener implements View.OnClickListener {

	final LoginBysms1Activity activity;

	LoginBysms1ActionClickListener(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.startCountdown();
		activity.requestSmsCode();
	}

}
