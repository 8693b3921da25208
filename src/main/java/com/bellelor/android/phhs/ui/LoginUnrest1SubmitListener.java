/*
 * Click handler that opens the agreement dialog, passing null for both arguments of
 * showAgreementDialog.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class LoginUnrest1SubmitListener implements View.OnClickListener {
	final LoginUnrest1Activity activity;
	LoginUnrest1SubmitListener(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showAgreementDialog(null, null);
	}
}
