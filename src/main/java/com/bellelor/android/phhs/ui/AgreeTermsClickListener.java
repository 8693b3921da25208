/*
 * Click handler that opens registration step one only when the activity's isVisible flag marks the
 * terms as agreed; otherwise it toasts a request to agree first.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class AgreeTermsClickListener implements View.OnClickListener {
	final LoginUnrest1Activity activity;
	AgreeTermsClickListener(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (!activity.isVisible) {
			Toast.makeText(activity.context,
					"请同意注册使用条款", Toast.LENGTH_SHORT)
					.show();
		} else {
			activity.goToRegistStep1();
		}
	}
}
