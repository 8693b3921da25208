/*
 * Makes the container's title bar visible; as a Runnable it can be posted to the UI thread.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class ShowSecondViewRunnable implements Runnable {

	final SysContainerActivity activity;
	
	ShowSecondViewRunnable(SysContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.titleBar.setVisibility(View.VISIBLE);
	}

}
