/*
 * Shows the activity's busy dialog with a loading message; LoginBysms1ResultHandler closes it.
 */
package com.bellelor.android.phhs.ui;

class LoginBysms1ShowBusyRunnable implements Runnable {

	final LoginBysms1Activity activity;

	LoginBysms1ShowBusyRunnable(LoginBysms1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.activity, "数据加载中...", null);

	}

}
