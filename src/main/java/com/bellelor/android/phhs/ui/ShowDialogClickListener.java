/*
 * Opens the registration screen's managed dialog with id 0 through the Activity showDialog
 * mechanism.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {

	final RegistStep3Activity activity;
	
	ShowDialogClickListener(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(0);
	}

}
