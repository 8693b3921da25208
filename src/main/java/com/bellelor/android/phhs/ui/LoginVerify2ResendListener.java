/*
 * Click handler that restarts the button countdown first and then asks the activity to request a
 * new SMS code.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

/**
 * 重发短信验证码
 */
class LoginVerify2ResendListener implements View.OnClickListener {
	final LoginVerify2Activity activity;
	LoginVerify2ResendListener(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startCountdown();
		activity.resendSmsCode();
	}
}
