/*
 * Turns the reply to a password reset into a message for the activity's handler. It sends code 0
 * when the status is 0 and user info parses. Otherwise it sends 100000, with the server's text
 * attached for a nonzero status.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import app.client.UserApi;

class LoginRestpsd2ResetResponseCallback implements HttpResponseCallback {

	final LoginRestpsd2Activity activity;
	
	LoginRestpsd2ResetResponseCallback(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {

		Message msg = new Message();
		msg.what = 100000;
		activity.handler.sendMessage(msg);

	}

	@Override
	public void onSuccess(String response) {

		// Also passes activity.password, which the submit listener stores before resetPassword
		// runs.
		String[] result = UserApi.getInstance().parseLoginResult(activity.context, response, 2, activity.password);

		if (Integer.valueOf(result[0]) == 0) {

			// The parsed user info is only checked for null; code 0 leaves msg.obj empty.
			if (UserApi.getInstance().parseUserInfo(result[1]) != null) {

				Message msg = new Message();
				msg.what = 0;

				activity.handler.sendMessage(msg);

			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.handler.sendMessage(msg);

			}

		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = result[1];
			activity.handler.sendMessage(msg);

		}

	}
}
