/*
 * Turns the registration HTTP response into a message for the activity's handler. It sends what 0
 * when the parsed result has a user with a non-empty token, and 100000 otherwise. Only a
 * server-reported error carries text in obj; network failures and missing tokens send none, so the
 * handler falls back to generic text.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.UserProfile;
import app.client.UserApi;
import app.http.AppUtils;

class RegistHttpCallback implements HttpResponseCallback {

	final RegistStep3Activity activity;
	
	RegistHttpCallback(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 100000;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String result) {
		// The activity's password is passed along with the raw result. Status 0 in messages[0]
		// means messages[1] holds the user data.
		String[] messages = UserApi.getInstance().parseLoginResult(activity.activity, result, 2, activity.password);
		if (Integer.valueOf(messages[0]) == 0) {
			UserProfile userProfile = UserApi.getInstance().parseUserInfo(messages[1]);
			// A missing user or an empty token counts as a failure even though the status was 0.
			if (userProfile == null || !AppUtils.isNotEmpty(userProfile.getToken())) {
				Message msg = new Message();
				msg.what = 100000;
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			msg.obj = messages[1];
			activity.handler.sendMessage(msg);
		}
	}

}
