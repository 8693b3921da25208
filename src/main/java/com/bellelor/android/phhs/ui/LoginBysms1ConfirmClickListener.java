/*
 * Click handler that starts the countdown first and then requests an SMS code. The countdown is
 * already running if the request later fails.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginBysms1ConfirmClickListener implements View.OnClickListener {

	final LoginBysms1Activity activity;

	LoginBysms1ConfirmClickListener(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		this.activity.startCountdown();
		this.activity.requestSmsCode();
	}

}
