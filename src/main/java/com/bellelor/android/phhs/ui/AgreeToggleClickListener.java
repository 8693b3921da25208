/*
 * Flips the terms-agreement checkbox on each click and keeps the activity's isVisible flag in step
 * with the checked or unchecked image. AgreeTermsClickListener reads that flag to decide whether
 * to continue.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.mos.R;

class AgreeToggleClickListener implements View.OnClickListener {
	final LoginUnrest1Activity activity;
	AgreeToggleClickListener(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if (activity.isVisible) {
			activity.codeImage.setImageResource(R.drawable.uncheck);
			activity.isVisible = false;
		} else {
			activity.codeImage.setImageResource(R.drawable.checked);
			activity.isVisible = true;
		}
	}
}
