/*
 * Checks the phone number typed into LoginVerify1Activity before asking the activity to send a
 * verification code.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class LoginVerify1SubmitListener implements View.OnClickListener {
	final LoginVerify1Activity activity;
	LoginVerify1SubmitListener(LoginVerify1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String mobile = activity.phoneInput.getText()
				.toString();
		// Only the length is checked, so any 11 characters pass, digits or not. Text of 10 or 12
		// characters gets the invalid-input toast.
		if (mobile != null && mobile.length() == 11) {
			activity.sendVerifyCode();
		} else {
			Toast.makeText(activity.context,
					"输入不合法，请重新输入", Toast.LENGTH_SHORT)
					.show();
		}
	}
}
