/*
 * Handles request results for LoginRestpsd2Activity after closing the busy dialog. A what of 0
 * broadcasts ACTION_USER_LOGIN, and a what of 100000 toasts an error.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.http.AppUtils;

class LoginRestpsd2Handler extends Handler {
	final LoginRestpsd2Activity activity;
	LoginRestpsd2Handler(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.context);
		switch (msg.what) {
		case 0:
			Intent loginAction = new Intent("ACTION_USER_LOGIN");
			activity.sendBroadcast(loginAction);
			break;
		case 100000:
			// obj is null or empty when the failure came without a server message, and the generic
			// network-error toast covers both cases.
			if (msg.obj != null
					&& AppUtils.isNotEmpty((String) msg.obj))
				Toast.makeText(activity.context,
						(String) msg.obj, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(activity.context,
						"网络请求出错，请重试！",
						Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
