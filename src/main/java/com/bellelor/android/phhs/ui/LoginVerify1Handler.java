/*
 * Turns the what codes from LoginVerify1HttpCallback into navigation, closing the busy dialog
 * first. A what of 0 opens verification step two, 1 calls goToUnrest1, 2 opens registration, and
 * 100000 toasts the server message or a generic error.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.http.AppUtils;

class LoginVerify1Handler extends Handler {
	final LoginVerify1Activity activity;
	LoginVerify1Handler(LoginVerify1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.context);
		switch (msg.what) {
		case 0:
			activity.goToVerify2();
			break;
		case 1:
			activity.goToUnrest1();
			break;
		case 2:
			activity.goToRegistStep1();
			break;
		case 100000:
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
