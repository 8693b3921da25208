/*
 * Shows the busy dialog with a loading message; the search click listener posts it through
 * runOnUiThread before sending its request.
 */
package com.bellelor.android.phhs.ui;

class AddressLoadingRunnable implements Runnable {

	final AddressSearchClickListener parent;
	
	AddressLoadingRunnable(AddressSearchClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		this.parent.activity.uiManager.showBusyDialog(this.parent.activity.activity, "数据加载中...", null);
	}

}
