/*
 * Acts on the SMS login results in the login activity. It always stops the busy dialog first, and
 * every branch, including unknown codes, sets step back to 1.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import app.http.AppUtils;

class SmsLoginHandler extends Handler {
    final LoginBysms1Activity activity;

    SmsLoginHandler(LoginBysms1Activity loginBysms1Activity) {
        this.activity = loginBysms1Activity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.uiManager.stopBusyDialog(this.activity.activity);
        switch (msg.what) {
            case 0:
                // Broadcasts ACTION_USER_LOGIN, the action HomeBroadcastReceiver matches to
                // refresh the home page after a login.
                this.activity.sendBroadcast(new Intent("ACTION_USER_LOGIN"));
                this.activity.step = 1;
                break;
            case 100000:
                // Shows obj when it is a non-empty string; a null or empty obj, as after a
                // transport failure, falls back to the generic network-error text.
                Toast.makeText(this.activity.activity,
                        msg.obj != null && AppUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj
                        : "网络请求出错，请重试！", 0).show();
                this.activity.step = 1;
                break;
            case 400003:
                this.activity.step = 1;
                // Code 400003 also covers server status 400020, and both lead to a new SMS code
                // request.
                this.activity.requestSmsCode();
                break;
            case 400007:
                this.activity.step = 1;
                Toast.makeText(this.activity.activity, "用户名或者密码错误，请重试！", 0).show();
                break;
            default:
                this.activity.step = 1;
                break;
        }
    }
}
