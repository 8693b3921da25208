/*
 * Connects pull-down gestures to the home activity. Refresh and load-more each start a thread that
 * posts a status message; load-more first sets the main page to 1.
 */
package com.bellelor.android.phhs.ui;

import com.bellelor.android.phhs.widget.PullDownView;

class HomePullDownListener implements PullDownView.OnPullDownListener {

	final HomeActivity activity;

	HomePullDownListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		Thread dataThread = new Thread(new RefreshTask(this));
		dataThread.start();
	}

	@Override
	public void onMore() {
		activity.setMainPage(1);
		Thread dataThread = new Thread(new LoadMoreTask(this));
		dataThread.start();
	}
}
