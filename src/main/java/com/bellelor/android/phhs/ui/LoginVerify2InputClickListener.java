/*
 * Stores the typed code on the activity and submits login if the code passes a length check.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class LoginVerify2InputClickListener implements View.OnClickListener {
	final LoginVerify2Activity activity;
	LoginVerify2InputClickListener(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.code = activity.codeInput.getText()
				.toString();
		// "123" submits, while "12" or empty text gets the invalid-input toast. activity.code is
		// updated either way.
		if (activity.code != null && activity.code != ""
				&& activity.code.length() > 2)
			activity.submitLogin();
		else
			Toast.makeText(activity.activity, "输入不合法，请重新输入",
					Toast.LENGTH_SHORT).show();
	}

}
