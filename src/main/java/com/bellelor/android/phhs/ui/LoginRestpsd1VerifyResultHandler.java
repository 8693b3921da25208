/*
 * Closes the busy dialog, then either moves on to the second reset step with the verified result
 * string (code 0) or shows the server's message or a generic network error (code 100000).
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.UserPhoneVerifyResult;
import app.http.AppUtils;

class LoginRestpsd1VerifyResultHandler extends Handler {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1VerifyResultHandler(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.uiManager.stopBusyDialog(activity.activity);

		switch (msg.what) {

		case 0:

			// Code 0 expects obj to be a UserPhoneVerifyResult whose result text is not empty.
			UserPhoneVerifyResult info = (UserPhoneVerifyResult) msg.obj;

			activity.goToResetStep2(info.getResult());

			break;

		case 100000:
			String msgStr = msg.obj != null && AppUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！";

			Toast.makeText(activity.activity, msgStr, Toast.LENGTH_SHORT).show();

			break;
		}

	}
}
