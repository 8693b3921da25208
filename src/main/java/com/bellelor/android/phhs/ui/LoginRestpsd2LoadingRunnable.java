/*
 * Shows the busy dialog with a loading message, using activity.context as the dialog's owner.
 */
package com.bellelor.android.phhs.ui;

class LoginRestpsd2LoadingRunnable implements Runnable {

	final LoginRestpsd2Activity activity;

	LoginRestpsd2LoadingRunnable(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.context, "数据加载中...", null);

	}

}
