/*
 * Back icon handler that closes the agreement dialog without calling the confirm listener.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {

	final AgreementDialog dialog;
	
	DialogCloseClickListener(AgreementDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismissDialog();
	}

}
