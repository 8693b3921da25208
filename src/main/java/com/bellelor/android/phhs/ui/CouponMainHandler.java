/*
 * Main-thread handler for CouponMainActivity's loading. Every message first closes the busy
 * dialog; what 100000 shows a network error toast, and what 0 builds the category views.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CouponMainHandler extends Handler {

	final CouponMainActivity activity;

	CouponMainHandler(CouponMainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.activity);
		switch (msg.what) {
		case 100000:
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(activity.activity, "网络请求出错，请重试！", 0).show();
			break;
		case 0:
			activity.addCategoryViews();
			break;
		}
	}
}
