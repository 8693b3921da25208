/*
 * Turns the HTTP reply to a phone check into a message for verifyHandler. A status of 0 with a
 * parsed UserPhoneVerifyResult that holds non-empty result text becomes code 0, carrying that
 * object. Anything else, including a transport failure, becomes code 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.UserPhoneVerifyResult;
import app.client.UserApi;
import app.http.AppUtils;

class LoginRestpsd1VerifyResponseCallback implements HttpResponseCallback {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1VerifyResponseCallback(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {

		Message msg = new Message();
		msg.what = 100000;
		activity.verifyHandler.sendMessage(msg);

	}

	@Override
	public void onSuccess(String response) {

		String[] result = UserApi.getInstance().parseVerifyPhoneResult(activity.activity, response, 2);

		// result[0] must parse as an integer, or valueOf throws out of onSuccess.
		if (Integer.valueOf(result[0]) == 0) {

			UserPhoneVerifyResult info = UserApi.getInstance().parseSessionInfo(result[1]);

			// An empty result string counts as a failure, like a null info.
			if (info != null && AppUtils.isNotEmpty(info.getResult())) {

				Message msg = new Message();
				msg.what = 0;
				msg.obj = info;
				activity.verifyHandler.sendMessage(msg);

			} else {

				Message msg = new Message();
				msg.what = 100000;
				activity.verifyHandler.sendMessage(msg);
			}
		} else {

			Message msg = new Message();
			msg.what = 100000;
			msg.obj = result[1];
			// For a nonzero status the server's text is attached so it can be shown.
			activity.verifyHandler.sendMessage(msg);
		}

	}
}
