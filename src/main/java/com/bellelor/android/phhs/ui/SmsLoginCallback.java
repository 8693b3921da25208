/*
 * Maps the SMS login HTTP result to a what code on the login activity's verifyHandler. The body is
 * parsed with mode 2 and a null last argument. Status 0 with user info that parses gives 0. Status
 * 400003 and status 400020 both give 400003, and 400007 gives 400007. Every other status gives
 * 100000 with the second result element as obj. A transport failure gives 100000 with no obj.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import app.client.UserApi;

class SmsLoginCallback implements HttpResponseCallback {
    final LoginBysms1Activity activity;

    SmsLoginCallback(LoginBysms1Activity loginBysms1Activity) {
        this.activity = loginBysms1Activity;
    }

    @Override
    public void onFailure(HttpException e) {
        Message message = new Message();
        message.what = 100000;
        this.activity.verifyHandler.sendMessage(message);
    }

    @Override
    public void onSuccess(String result) {
        Message message;
        String[] loginResult = UserApi.getInstance().parseLoginResult(this.activity.activity, result, 2, null);
        if (Integer.valueOf(loginResult[0]).intValue() == 0) {
            // Status 0 is not enough on its own: if parseUserInfo returns null, the result is the
            // generic 100000, sent with no obj.
            if (UserApi.getInstance().parseUserInfo(loginResult[1]) != null) {
                message = new Message();
                message.what = 0;
                this.activity.verifyHandler.sendMessage(message);
            } else {
                message = new Message();
                message.what = 100000;
                this.activity.verifyHandler.sendMessage(message);
            }
        } else if (Integer.valueOf(loginResult[0]).intValue() == 400003) {
            message = new Message();
            message.what = 400003;
            this.activity.verifyHandler.sendMessage(message);
        } else if (Integer.valueOf(loginResult[0]).intValue() == 400007) {
            message = new Message();
            message.what = 400007;
            this.activity.verifyHandler.sendMessage(message);
        } else if (Integer.valueOf(loginResult[0]).intValue() == 400020) {
            message = new Message();
            message.what = 400003;
            this.activity.verifyHandler.sendMessage(message);
        } else {
            message = new Message();
            message.what = 100000;
            // The second element becomes obj here, and SmsLoginHandler shows it as the toast text
            // when it is not empty.
            message.obj = loginResult[1];
            this.activity.verifyHandler.sendMessage(message);
        }
    }
}
