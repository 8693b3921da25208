/*
 * Shows the registration screen's busy dialog with a loading message; as a Runnable it can be
 * posted to the UI thread.
 */
package com.bellelor.android.phhs.ui;

class ShowLoadingRunnable implements Runnable {

	final RegistStep3Activity activity;
	
	ShowLoadingRunnable(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.uiManager.showBusyDialog(this.activity.activity, "数据加载中...", null);
	}

}
