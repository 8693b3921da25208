/*
 * Reads the typed SMS code and passes it, with the activity's phone, to loginWithCode, after
 * rejecting input that is too short.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class LoginBysms1PhoneClickListener implements View.OnClickListener {

	final LoginBysms1Activity activity;

	LoginBysms1PhoneClickListener(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		String code = activity.smsCodeInput.getText().toString();

		// Two characters or fewer are rejected, so "12" shows the toast and "123" goes on.
		if (code == null || code == "" || code.length() <= 2) {

			Toast.makeText(activity.activity, "输入不合法，请重新输入", Toast.LENGTH_SHORT).show();

			return;
		}

		activity.loginWithCode(activity.phone, code);
	}

}
