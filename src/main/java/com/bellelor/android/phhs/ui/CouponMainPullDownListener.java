/*
 * Lets CouponMainActivity's pull gestures end at once. onRefresh and onMore only tell the
 * PullDownView that the refresh or load-more has finished, without requesting data.
 */
package com.bellelor.android.phhs.ui;

import com.bellelor.android.phhs.widget.PullDownView;

class CouponMainPullDownListener implements PullDownView.OnPullDownListener {

	final CouponMainActivity activity;

	CouponMainPullDownListener(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// 更新
		activity.pullDownView.notifyDidRefresh();
	}

	@Override
	public void onMore() {

		// 更新完成
		activity.pullDownView.notifyDidMore();
	}
}
