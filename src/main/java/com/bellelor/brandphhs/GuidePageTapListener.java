/*
 * Tap handler for the guide page that calls gotoMain on the activity, the same way the click
 * listener does.
 */
package com.bellelor.brandphhs;

import android.view.View;

class GuidePageTapListener implements View.OnClickListener {
	final GuidePageActivity activity;

	GuidePageTapListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoMain();
	}

}
