/*
 * Submit handler that calls the activity's showLoadingDialog with both arguments null.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SubmitClickListener2 implements View.OnClickListener {

	final RegistStep3Activity activity;
	
	SubmitClickListener2(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoadingDialog(null, null);
	}

}
