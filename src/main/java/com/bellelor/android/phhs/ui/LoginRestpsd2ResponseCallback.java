/*
 * Turns an HTTP reply for the second reset screen into a message for resultHandler. A status of 0
 * with a parsed UserResetpwdResult that has a token becomes code 0, carrying that object. Anything
 * else, including a transport failure, becomes code 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.UserResetpwdResult;
import app.client.UserApi;

class LoginRestpsd2ResponseCallback implements HttpResponseCallback {

	final LoginRestpsd2Activity activity;
	
	LoginRestpsd2ResponseCallback(LoginRestpsd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException e) {

		Message msg = new Message();
		msg.what = 100000;
		activity.resultHandler.sendMessage(msg);
	}

	@Override
	public void onSuccess(String response) {

		String[] result = UserApi.getInstance().parseDataObjectResponse(activity.activity, response, 2);

		if (Integer.valueOf(result[0]) == 0) {

			UserResetpwdResult info = UserApi.getInstance().parseProfileInfo(result[1]);

			// Only a null token fails here; an empty token still counts as success.
			if (info != null && info.getToken() != null) {

				Message msg = new Message();
				msg.what = 0;
				msg.obj = info;
				activity.resultHandler.sendMessage(msg);
			} else {

				Message msg = new Message();
				msg.what = 100000;
				activity.resultHandler.sendMessage(msg);

			}

		} else {

			Message msg = new Message();
			msg.what = 100000;
			// For a nonzero status the server's text is attached as the message to show.
			msg.obj = result[1];
			activity.resultHandler.sendMessage(msg);

		}
	}
}
