/*
 * Finishes the registration activity it was built with when the view is clicked.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

	final RegistStep3Activity activity;
	
	FinishClickListener2(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
