package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.UserResetpwdResult;
import app.http.AppUtils;

/**
 * Closes the busy dialog that activity.context opened, then either submits the new password with the token or
 * shows an error toast.
 */
class LoginRestpsd2ResultHandler extends Handler {

	final LoginRestpsd2Activity activity;
	
	LoginRestpsd2ResultHandler(LoginRestpsd2Activity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		activity.uiManager.stopBusyDialog(activity.context);

		switch (msg.what) {

		case 0:

			// Exceptions from the cast or from submitNewPassword are only printed, and no toast is
			// shown.
			try {
				UserResetpwdResult info = (UserResetpwdResult) msg.obj;

				activity.submitNewPassword(info.getToken());

			} catch (Exception e) {

				e.printStackTrace();
			}

			break;

		case 100000:

			String msgStr = msg.obj != null && AppUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！";

			Toast.makeText(activity.context, msgStr, Toast.LENGTH_SHORT).show();

			break;
		}

	}
}
