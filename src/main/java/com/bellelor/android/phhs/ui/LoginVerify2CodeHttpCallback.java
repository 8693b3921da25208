/*
 * Interprets the SMS-code response for LoginVerify2Activity and posts a what code to its handler.
 * It sends 0 when the code was sent, 1 with the SmsCodeInfo when a picture check is needed, and
 * 100000 otherwise.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.SmsCodeInfo;

import app.client.UserApi;

class LoginVerify2CodeHttpCallback implements HttpResponseCallback {
	final LoginVerify2Activity activity;
	LoginVerify2CodeHttpCallback(LoginVerify2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 100000;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String strRet) {
		String[] responseArray = UserApi.getInstance()
				.parseSmsCodeResult(activity.activity,
						strRet, 2);
		// Any non-zero status becomes 100000 with no message attached, unlike
		// LoginVerify1HttpCallback, which forwards the server text.
		if (Integer.valueOf(responseArray[0]).intValue() == 0) {
			SmsCodeInfo info = UserApi.getInstance().parseSmsCodeInfo(
					responseArray[1]);
			if ((info != null) && (info.isSent())) {
				Message msg = new Message();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			} else {
				// An unsent code with a missing or empty image URL leaves nothing to show the
				// user, so it is reported as an error.
				if (info != null && info.getImageUrl() != null
						&& !"".equals(info.getImageUrl())) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = info;
					activity.handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					activity.handler.sendMessage(msg);
				}
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			activity.handler.sendMessage(msg);
		}
	}
}
