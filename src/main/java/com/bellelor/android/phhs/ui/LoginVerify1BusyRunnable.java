/*
 * When run, shows the busy dialog with a loading message on LoginVerify1Activity's context.
 */
package com.bellelor.android.phhs.ui;

class LoginVerify1BusyRunnable implements Runnable {
	final LoginVerify1Activity activity;
	LoginVerify1BusyRunnable(LoginVerify1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.context,
				"数据加载中...",
				null);
	}
}
