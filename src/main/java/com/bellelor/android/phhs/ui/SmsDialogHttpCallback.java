/*
 * Interprets the SMS-code response for SmsCodeDialog and posts a what code to its callbackHandler.
 * It sends 0 when the code was sent, and 1 with the SmsCodeInfo when the code is unsent but an
 * image URL is present. Transport failures, non-zero statuses and unusable payloads become 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.SmsCodeInfo;

import app.client.UserApi;

class SmsDialogHttpCallback implements HttpResponseCallback {
	final SmsCodeDialog dialog;
	SmsDialogHttpCallback(SmsCodeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onFailure(HttpException e) {
		Message msg = new Message();
		msg.what = 100000;
		dialog.callbackHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String strRet) {
		String[] responseArray = UserApi.getInstance()
				.parseSmsCodeResult(dialog.context,
						strRet, 2);
		if (Integer.valueOf(responseArray[0]).intValue() == 0) {
			SmsCodeInfo info = UserApi.getInstance().parseSmsCodeInfo(
					responseArray[1]);
			if ((info != null) && (info.isSent())) {
				Message msg = new Message();
				msg.what = 0;
				dialog.callbackHandler.sendMessage(msg);
			} else if ((info != null) && (!info.isSent())) {
				if (info.getImageUrl() != null
						&& !info.getImageUrl().isEmpty()) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = info;
					dialog.callbackHandler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 100000;
					dialog.callbackHandler.sendMessage(msg);
				}
			} else {
				Message msg = new Message();
				msg.what = 100000;
				dialog.callbackHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			dialog.callbackHandler.sendMessage(msg);
		}
	}

}
