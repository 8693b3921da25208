/*
 * Click handler that sends the guide page activity on to the main screen through gotoMain.
 */
package com.bellelor.brandphhs;

import android.view.View;

class GuidePageClickListener implements View.OnClickListener {
	final GuidePageActivity activity;

	GuidePageClickListener(GuidePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gotoMain();
	}

}
