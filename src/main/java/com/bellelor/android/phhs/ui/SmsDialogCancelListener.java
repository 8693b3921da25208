/*
 * Click handler for the dialog's refresh area that requests an SMS code without a picture code.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SmsDialogCancelListener implements View.OnClickListener {
	final SmsCodeDialog dialog;
	SmsDialogCancelListener(SmsCodeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.requestSmsCode(null);
	}

}
