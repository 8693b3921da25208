/*
 * When the home grid stops scrolling, compares the first visible item's screen y with the stored
 * countValue and with unusedCount.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.AbsListView;

class HomeScrollListener implements AbsListView.OnScrollListener {

	final HomeActivity activity;

	HomeScrollListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (activity.meGridView.getChildCount() > 0) {
				View firstItem = activity.meGridView.getChildAt(0);
				int[] location = new int[2];
				firstItem.getLocationOnScreen(location);
				int newCount = location[1];
				// Example: a y of 240 that equals the stored 240 and an unusedCount of 240 shows
				// page 0 and resets the count to 0; otherwise 240 is stored.
				if (newCount == activity.countValue && newCount == activity.unusedCount) {
					activity.setMainPage(0);
					activity.countValue = 0;
				} else {
					activity.countValue = newCount;
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}
}
