/*
 * Interprets the login response for the code submitted in LoginVerify2Activity and posts a what
 * code to resultHandler. Status 0 with parsable user info becomes 0. Statuses 400003 and 400020
 * both become 400003, and 400007 passes through unchanged. Any other status becomes 100000, with
 * userStrArray[1] as the message.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

import app.client.UserApi;

class LoginVerify2HttpCallback implements HttpResponseCallback {

	final LoginVerify2Activity activity;

	LoginVerify2HttpCallback(LoginVerify2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 100000;
		activity.resultHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String strRet) {
		String[] userStrArray = UserApi.getInstance().parseLoginResult(
				activity.activity, strRet, 2, activity.code);
		if (Integer.valueOf(userStrArray[0]) == 0) {
			// A zero status whose user info fails to parse is reported as a plain error with no
			// message.
			if (UserApi.getInstance().parseUserInfo(
					userStrArray[1]) != null) {
				Message msg = new Message();
				msg.what = 0;
				activity.resultHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.resultHandler.sendMessage(msg);
			}

		} else if (Integer.valueOf(userStrArray[0]) == 400003) {
			Message msg = new Message();
			msg.what = 400003;
			activity.resultHandler.sendMessage(msg);

		} else if (Integer.valueOf(userStrArray[0]) == 400007) {

			Message msg = new Message();
			msg.what = 400007;
			activity.resultHandler.sendMessage(msg);
		} else if (Integer.valueOf(userStrArray[0]) == 400020) {
			// 400020 is sent on as 400003, so the result handler treats it the same way and
			// requests a fresh SMS code.
			Message msg = new Message();
			msg.what = 400003;
			activity.resultHandler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = userStrArray[1];
			activity.resultHandler.sendMessage(msg);
		}
	}
}
