/*
 * Acts on login results from LoginVerify2HttpCallback after closing the busy dialog, and resets
 * step to 1 for every what value. Success broadcasts ACTION_USER_LOGIN, 400003 triggers a fresh
 * SMS-code request, 400007 shows a wrong-credentials toast, and 100000 shows the server text or a
 * generic error.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.http.AppUtils;

/**
	 * 提交短信验证
	 */
class LoginVerify2ResultHandler extends Handler {
	final LoginVerify2Activity activity;
	LoginVerify2ResultHandler(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.activity);
		switch (msg.what) {
		case 0:
			Intent loginAction = new Intent("ACTION_USER_LOGIN");
			activity.sendBroadcast(loginAction);
			activity.step = 1;
			break;
		case 400003:

			activity.step = 1;
			// This case is also reached for server status 400020, which LoginVerify2HttpCallback
			// maps to 400003.
			activity.resendSmsCode();
			break;
		case 400007:

			activity.step = 1;
			Toast.makeText(activity.activity, "用户名或者密码错误，请重试！",
					Toast.LENGTH_SHORT).show();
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
			activity.step = 1;

			break;
		default:
			activity.step = 1;

			break;
		}
	}

}
