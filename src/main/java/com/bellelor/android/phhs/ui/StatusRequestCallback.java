/*
 * Checks a token-validity response and posts the outcome to the activity's data handler: 0 on
 * success, otherwise the status code itself as the message type with res[1] as obj. An HTTP
 * failure sends 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import app.client.UserApi;

class StatusRequestCallback implements HttpResponseCallback {	
	
	final HomeActivity activity;
	
	StatusRequestCallback(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onSuccess(String result) {
		String[] res = UserApi.getInstance().parseTokenValidResult(activity.activity, result, 2);
		if (Integer.valueOf(res[0]) == 0){
			Message msg = new Message();
			msg.what = 0;
			activity.dataHandler.sendMessage(msg);
		} else {
			// the status code itself is passed on as the message type
			Message msg = new Message();
			// A status such as 400001 therefore arrives as message 400001; a non-numeric status
			// throws NumberFormatException at the earlier check, before any message is sent.
			msg.what = Integer.valueOf(res[0]);
			msg.obj = res[1];
			activity.dataHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 100000;
		activity.dataHandler.sendMessage(msg);
	}

}
