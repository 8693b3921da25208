/*
 * Runnable that shows the activity's busy dialog with a loading message when it runs.
 */
package com.bellelor.android.phhs.ui;

class ShowBusyDialogTask2 implements Runnable {
	
	final HomeActivity activity;
	
	ShowBusyDialogTask2(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.activity, "数据加载中...", null);
	}

}
