/*
 * Applies CouponMainActivity's UI updates on the handler's thread. what 0 refreshes the adapter,
 * ends the pull-down refresh, shows the list and updates content visibility. what 100000 shows the
 * network error toast "网络请求出错，请重试！". The busy dialog is stopped after every message, including
 * unknown codes.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class CouponMainMessageHandler extends Handler {

	final CouponMainActivity activity;

	CouponMainMessageHandler(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.adapter.notifyDataSetChanged();

			// 更新完成
			activity.pullDownView.notifyDidRefresh();
			activity.pullDownView.getListView().setVisibility(View.VISIBLE);
			activity.updateContentVisibility();
			break;
		case 100000:
			Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT)
					.show();
			break;
		}
		activity.uiManager.stopBusyDialog(activity.context);
	}
}
