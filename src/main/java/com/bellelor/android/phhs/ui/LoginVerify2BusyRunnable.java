/*
 * When run, shows the busy dialog with a loading message over LoginVerify2Activity.
 */
package com.bellelor.android.phhs.ui;

class LoginVerify2BusyRunnable implements Runnable {
	final LoginVerify2Activity activity;
	LoginVerify2BusyRunnable(LoginVerify2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.activity,
				"数据加载中...",
				null);
	}
}
