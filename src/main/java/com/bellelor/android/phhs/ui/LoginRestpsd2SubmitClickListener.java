/*
 * Checks the new password pair, then calls resetPassword with the phone, the token and the
 * password. In order, it rejects fewer than six characters, any of | % < > +, and entries that
 * differ, each with its own toast.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class LoginRestpsd2SubmitClickListener implements View.OnClickListener {

	final LoginRestpsd2Activity activity;

	LoginRestpsd2SubmitClickListener(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Stored on the activity before the checks, so it stays set even when a check below fails.
		activity.password = activity.passwordInput.getText().toString();
		String password2 = activity.confirmPasswordInput.getText().toString();

		// Length is counted in chars: "abc12" (5) fails and "abc123" (6) passes.
		if (activity.password == null || activity.password.length() < 6) {

			Toast.makeText(activity.activity, "密码输入不足6位，请重新输入", Toast.LENGTH_SHORT).show();

			return;
		}

		if (activity.password.contains("|") || activity.password.contains("%") || activity.password.contains("<")
				|| activity.password.contains(">") || activity.password.contains("+")) {

			Toast.makeText(activity.activity, "密码不得包含特殊字符‘|,%,<,>,+’，请重新输入", Toast.LENGTH_SHORT).show();

			return;
		}

		// Compared only after the format checks, so a mismatch is reported only once both of those
		// pass.
		if (activity.password != null && password2 != null && !activity.password.equals(password2)) {

			Toast.makeText(activity.activity, "两次密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();

			return;
		}

		activity.resetPassword(activity.phone, activity.token, activity.password);

	}

}
