/*
 * Click listener that skips the remaining guide pages by calling the guide activity's
 * startMainDelayed.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class GuideSkipListener implements View.OnClickListener {

	final GuidePageActivity activity;

	GuideSkipListener(final GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startMainDelayed();
	}
}
