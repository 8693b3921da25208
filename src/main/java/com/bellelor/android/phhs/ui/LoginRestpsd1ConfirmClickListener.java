/*
 * Click handler that starts the countdown first and then requests an SMS code. The countdown is
 * already running if the request later fails.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginRestpsd1ConfirmClickListener implements View.OnClickListener {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1ConfirmClickListener(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		this.activity.startCountdown();
		this.activity.requestSmsCode();
	}

}
