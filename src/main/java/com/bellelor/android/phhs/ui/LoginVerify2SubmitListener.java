/*
 * Click handler that delegates to LoginVerify2Activity.submitVerify and does no checks of its own.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

/**
 * 提交验证
 */
class LoginVerify2SubmitListener implements View.OnClickListener {
	final LoginVerify2Activity activity;
	LoginVerify2SubmitListener(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.submitVerify();
	}
}
