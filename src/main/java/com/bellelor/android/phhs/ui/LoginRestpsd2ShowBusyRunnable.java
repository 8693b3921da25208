/*
 * Shows the busy dialog with a loading message, using activity.activity as the dialog's owner.
 */
package com.bellelor.android.phhs.ui;

class LoginRestpsd2ShowBusyRunnable implements Runnable {

	final LoginRestpsd2Activity activity;
	
	LoginRestpsd2ShowBusyRunnable(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.activity, "数据加载中...", null);

	}

}
