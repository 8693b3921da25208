/*
 * Confirm button handler: runs the dialog's confirm listener when one was given, then closes the
 * dialog through dismissDialog.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class DialogConfirmClickListener implements View.OnClickListener {

	final AgreementDialog dialog;
	
	DialogConfirmClickListener(AgreementDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (this.dialog.listener != null) {
			this.dialog.listener.onConfirm();
		}
		this.dialog.dismissDialog();
	}

}
