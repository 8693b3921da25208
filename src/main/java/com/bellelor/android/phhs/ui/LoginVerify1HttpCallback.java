/*
 * Interprets an HTTP response for LoginVerify1Activity and posts a what code to its handler, which
 * picks the next screen. Transport failures and non-zero statuses become 100000. A zero status is
 * decoded into a ToggleState whose enabled and checked flags choose 0, 1 or 2.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.ToggleState;

import app.client.UserApi;

class LoginVerify1HttpCallback implements HttpResponseCallback {
	final LoginVerify1Activity activity;
	LoginVerify1HttpCallback(LoginVerify1Activity activity) {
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
		String[] response = UserApi.getInstance()
				.parseDataArrayResponse(activity.context,
						strRet, 2);
		if ((response != null)
				&& (Integer.valueOf(response[0]).intValue() == 0)) {
			ToggleState state = UserApi.getInstance()
					.parseBooleanFlags(response[1]);
			// Enabled and checked gives 0, enabled but unchecked gives 1, and disabled gives 2. A
			// null state falls through to 100000.
			if ((state != null) && (state.getEnabled())
					&& (state.getChecked())) {
				Message msg = new Message();
				msg.what = 0;
				activity.handler.sendMessage(msg);
			} else if ((state != null) && (state.getEnabled())
					&& (!state.getChecked())) {
				Message msg = new Message();
				msg.what = 1;
				activity.handler.sendMessage(msg);
			} else if ((state != null) && (!state.getEnabled())) {
				Message msg = new Message();
				msg.what = 2;
				activity.handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 100000;
				activity.handler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = 100000;
			// A non-zero status forwards response[1] as the toast text. When response is null, obj
			// stays null and the handler shows its generic error.
			msg.obj = response != null ? response[1] : null;
			activity.handler.sendMessage(msg);
		}
	}
}
