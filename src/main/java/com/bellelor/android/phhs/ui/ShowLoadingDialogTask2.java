/*
 * Runnable that reaches the busy dialog through the given listener's activity field and shows it
 * with a loading message.
 */
package com.bellelor.android.phhs.ui;

class ShowLoadingDialogTask2 implements Runnable {
	
	final AddressSelectDialogListener task;
	
	ShowLoadingDialogTask2(AddressSelectDialogListener _task)
	{
		this.task = _task;
	}

	@Override
	public void run() {
		task.activity.uiManager.showBusyDialog(task.activity.activity, "数据加载中...", null);
	}

}
