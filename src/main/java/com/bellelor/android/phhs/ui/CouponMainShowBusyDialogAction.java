/*
 * Runnable that opens CouponMainActivity's busy dialog through uiManager, with the loading text
 * "数据加载中..." and a null third argument.
 */
package com.bellelor.android.phhs.ui;

class CouponMainShowBusyDialogAction implements Runnable {
	final CouponMainActivity activity;

	CouponMainShowBusyDialogAction(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.context, "数据加载中...", null);
	}
}
