/*
 * Runnable that shows the coupon activity's busy dialog with a data-loading message; it does the
 * same as ShowBusyDialogTask.
 */
package com.bellelor.android.phhs.ui;

class ShowLoadingDialogTask implements Runnable {

	final CouponMainActivity activity;

	ShowLoadingDialogTask(CouponMainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.uiManager.showBusyDialog(activity.activity, "数据加载中...", null);
	}
}
