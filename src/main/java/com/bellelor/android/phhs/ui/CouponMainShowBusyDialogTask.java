/*
 * Runnable with the same body as CouponMainShowBusyDialogAction: it shows the "数据加载中..." busy
 * dialog through the activity's uiManager.
 */
package com.bellelor.android.phhs.ui;

class CouponMainShowBusyDialogTask implements Runnable {
	final CouponMainActivity activity;

	CouponMainShowBusyDialogTask(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.context, "数据加载中...", null);
	}
}
