/*
 * Handles a city list response on the handler's thread. It stops the busy dialog first for every
 * message. For what 0 it turns the result string into city-picker JSON and opens the search list;
 * for what 100000 it shows a toast.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import app.client.AppDataService;
import app.http.AppUtils;

class RegistResultHandler2 extends Handler {

	final RegistStep3Activity activity;
	
	RegistResultHandler2(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.uiManager.stopBusyDialog(this.activity.activity);
		switch (msg.what) {
		case 0:
			String result = (String)msg.obj;
			String data = AppDataService.getInstance().buildCityPickerJson(activity.activity, result);
			activity.openSearchList(data);
			break;
		case 100000:
			// obj is shown only when it is a non-empty string; otherwise a generic network-error
			// text is used.
			String errorMessage = (msg.obj == null || !AppUtils.isNotEmpty((String)msg.obj)) ? "网络请求出错，请重试！" : (String)msg.obj;
			Toast.makeText(activity.context, errorMessage, Toast.LENGTH_SHORT).show();
			break;
		}
		
	}

}
