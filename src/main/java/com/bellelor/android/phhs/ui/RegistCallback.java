/*
 * HTTP callback for the registration check that turns the reply into one message for the
 * activity's registerHandler. UserApi parses the raw response into a code and payload pair. Code 0
 * with a non-empty session result sends what 0 carrying the parsed result, and code 400021 sends
 * what 400021. Every other outcome, transport failure included, sends what 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.UserPhoneVerifyResult;

import app.client.UserApi;
import app.http.AppUtils;

class RegistCallback implements HttpResponseCallback {

    final RegistStep1Activity activity;

    RegistCallback(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String[] result = UserApi.getInstance().parseVerifyPhoneResult(activity.activity, response, 2);
        // Integer.valueOf throws on a non-numeric code, so result[0] must hold digits.
        if (Integer.valueOf(result[0]) == 0) {
            UserPhoneVerifyResult userPhoneVerifyResult = UserApi.getInstance().parseSessionInfo(result[1]);
            // A null parse or an empty result string counts as a network error and carries no obj,
            // so the handler falls back to its default text.
            if (userPhoneVerifyResult == null || !AppUtils.isNotEmpty(userPhoneVerifyResult.getResult())) {
                Message msg = new Message();
                msg.what = 100000;
                activity.registerHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = userPhoneVerifyResult;
                activity.registerHandler.sendMessage(msg);
            }
        } else {
            if (Integer.valueOf(result[0]) == 400021) {
                Message msg = new Message();
                msg.what = 400021;
                activity.registerHandler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 100000;
                // result[1] travels as obj so that the handler can show the server's own text
                // instead of the default.
                msg.obj = result[1];
                activity.registerHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFailure(HttpException e) {
        Message msg = new Message();
        msg.what = 100000;
        activity.registerHandler.sendMessage(msg);
    }
}
