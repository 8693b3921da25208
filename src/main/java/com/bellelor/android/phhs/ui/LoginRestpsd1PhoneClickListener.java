/*
 * Reads the typed phone number and starts verifyPhone, after rejecting input that is too short.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class LoginRestpsd1PhoneClickListener implements View.OnClickListener {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1PhoneClickListener(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		String phone = activity.phoneInput.getText().toString();

		// Two characters or fewer are rejected, so "13" shows the toast and "138" goes on.
		if (phone == null || phone == "" || phone.length() <= 2) {

			Toast.makeText(activity.activity, "输入不合法，请重新输入", Toast.LENGTH_SHORT).show();

			return;

		}

		activity.verifyPhone();
	}

}
