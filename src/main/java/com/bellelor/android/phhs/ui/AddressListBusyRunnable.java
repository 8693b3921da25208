/*
 * When run, opens the busy dialog with a loading message over the address list activity.
 */
package com.bellelor.android.phhs.ui;

class AddressListBusyRunnable implements Runnable {
	final AddressListActivity activity;
	AddressListBusyRunnable(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiManager.showBusyDialog(activity.activity,
				"数据加载中...",
				null);
	}
}
