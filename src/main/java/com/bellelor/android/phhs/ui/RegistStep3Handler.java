/*
 * Reports the registration outcome after stopping the busy dialog. Success sends an
 * ACTION_USER_REGIST broadcast so receivers can react and shows a success toast. Failure shows the
 * server's text when present, or a generic network-error message.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import app.http.AppUtils;

class RegistStep3Handler extends Handler {

	final RegistStep3Activity activity;
	
	RegistStep3Handler(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(activity.activity);
		switch (msg.what) {
		case 0:
			Intent intent = new Intent("ACTION_USER_REGIST");
			activity.sendBroadcast(intent);
			Toast.makeText(activity.activity, "注册成功", Toast.LENGTH_SHORT).show();
			break;
		case 100000:
			String errorMessage = (msg.obj == null || !AppUtils.isNotEmpty((String)msg.obj)) ? "网络请求出错，请重试！" : (String)msg.obj;
			Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
			break;
		}
		
	}

}
