/*
 * Closes the owning AddressMainActivity by calling its finish method whenever the bound view is
 * clicked.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {

	final AddressMainActivity activity;

	FinishClickListener3(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
