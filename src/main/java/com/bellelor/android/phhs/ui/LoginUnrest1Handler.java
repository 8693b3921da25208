/*
 * Routes request results for LoginUnrest1Activity after closing the busy dialog. A what of 0 opens
 * the second verification step, 2 opens registration step one, and 100000 shows a network-error
 * toast.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginUnrest1Handler extends Handler {
	final LoginUnrest1Activity activity;
	LoginUnrest1Handler(LoginUnrest1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.context);
		switch (msg.what) {
		case 0:
			activity.goToVerify2();
			break;
		case 2:
			activity.goToRegistStep1();
			break;
		case 100000:
			Toast.makeText(activity.context,
					"网络请求出错，请重试！",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
