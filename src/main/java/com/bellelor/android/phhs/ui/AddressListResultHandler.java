/*
 * Shows the outcome of a nearby search on the main thread. Code 0 with an empty address list shows
 * a toast giving the search radius in kilometres, and code 100000 shows a network-error toast.
 * Every message, known code or not, then posts messages 1 and 2 to locationHandler, closes the
 * busy dialog and clears requesting.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class AddressListResultHandler extends Handler {

	final AddressListActivity activity;

	AddressListResultHandler(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		AddressListActivity.LocationHolder holder = (AddressListActivity.LocationHolder) msg.obj;

		switch (msg.what) {

		case 0:

			if (activity.addresses.size() == 0) {
				// searchRadius is divided by 1000 for the kilometre text, so a radius of 3000
				// reads as 3.0.
				Toast.makeText(activity.activity, "您附近" + activity.searchRadius.doubleValue() / 1000.0 + "公里内没有肯德基餐厅，您可以上拉扩大范围继续搜索", Toast.LENGTH_LONG).show();
			}

			break;

		case 100000:
			Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
			break;
		}

		activity.locationHandler.obtainMessage(1).sendToTarget();
		activity.locationHandler.obtainMessage(2).sendToTarget();
		activity.uiManager.stopBusyDialog(activity.activity);
		activity.requesting = false;
	}
}
