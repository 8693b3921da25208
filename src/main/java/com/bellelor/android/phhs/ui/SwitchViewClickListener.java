/*
 * Loads the intent's URL again, shows the web view, and hides both the refresh cover and the title
 * bar.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SwitchViewClickListener implements View.OnClickListener {

	final SysContainerActivity activity;
	
	SwitchViewClickListener(SysContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadIntentUrl();
		activity.webView.setVisibility(View.VISIBLE);
		activity.refreshCover.setVisibility(View.GONE);
		activity.titleBar.setVisibility(View.GONE);
	}

}
