/*
 * Turns the HTTP reply to an SMS code request into a message for sendSmsHandler. A successful
 * reply becomes code 0. A failed reply with an image URL becomes 1, with the SmsCodeInfo attached.
 * A transport failure, a nonzero status, a null info, or a failed reply without an image becomes
 * 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.SmsCodeInfo;
import app.client.UserApi;

class LoginRestpsd1SmsResponseCallback implements HttpResponseCallback {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1SmsResponseCallback(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {

		Message msg = new Message();
		msg.what = 100000;
		activity.sendSmsHandler.sendMessage(msg);

	}

	@Override
	public void onSuccess(String response) {

		// result[0] holds the status and result[1] holds the body to parse when the status is 0,
		// or the error text otherwise.
		String[] result = UserApi.getInstance().parseSmsCodeResult(activity.activity, response, 2);

		// result[0] must parse as an integer, or valueOf throws. A null info is reported as an
		// error.
		if (Integer.valueOf(result[0]) == 0) {

			SmsCodeInfo info = UserApi.getInstance().parseSmsCodeInfo(result[1]);

			if (info != null && info.isSuccess()) {

				// Code 0 carries no object, because the handler only needs to confirm that the SMS
				// went out.
				Message msg = new Message();
				msg.what = 0;
				activity.sendSmsHandler.sendMessage(msg);

			} else if (info != null && !info.isSuccess()) {

				// a failed request with an image means a picture captcha is required
				if (info.getImageUrl() != null && !info.getImageUrl().isEmpty()) {

					Message msg = new Message();
					msg.what = 1;
					msg.obj = info;
					activity.sendSmsHandler.sendMessage(msg);
				} else {

					Message msg = new Message();
					msg.what = 100000;
					activity.sendSmsHandler.sendMessage(msg);
				}

			} else {

				// Reached only when parseSmsCodeInfo returned null.
				Message msg = new Message();
				msg.what = 100000;
				activity.sendSmsHandler.sendMessage(msg);
			}
		} else {

			Message msg = new Message();
			msg.what = 100000;
			// The server's own text is attached so the handler can show it instead of the generic
			// error.
			msg.obj = result[1];
			activity.sendSmsHandler.sendMessage(msg);
		}
	}
}
