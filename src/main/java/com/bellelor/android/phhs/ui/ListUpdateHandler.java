/*
 * Reacts to messages by their what code: 0 refreshes the pager adapter, redraws map markers for
 * index 0 and updates the order view for page 0. 100000 shows a short network-error toast, and
 * other codes are ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ListUpdateHandler extends Handler {

	final AddressMainActivity activity;

	ListUpdateHandler(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			activity.pagerAdapter.notifyDataSetChanged();
			activity.addMarkers(activity.mapView.getMap(), 0, Integer.valueOf(14));
			activity.updateSelfOrder(0);
			break;
		case 100000:
			Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
