/*
 * Handler for registerHandler messages. It stops the busy dialog first. Then what 0 passes the
 * result string to goToStep3, what 100000 shows msg.obj or a default network-error text, and
 * 400021 shows a wrong-code toast.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bellelor.android.phhs.vo.UserPhoneVerifyResult;

import app.http.AppUtils;

class RegistResultHandler extends Handler {

    final RegistStep1Activity activity;

    RegistResultHandler(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.uiManager.stopBusyDialog(activity.activity);
        try {
            switch (msg.what) {
            case 0:
                UserPhoneVerifyResult result = (UserPhoneVerifyResult) msg.obj;
                activity.goToStep3(result.getResult());
                break;
            case 100000:
                // obj is shown only when it is non-null and non-empty, e.g. server text sent by
                // RegistCallback. An empty string falls back to the default.
                Toast.makeText(activity.context,
                        msg.obj != null && AppUtils.isNotEmpty((String) msg.obj) ? (String) msg.obj : "网络请求出错，请重试！",
                        Toast.LENGTH_SHORT).show();
                break;
            case 400021:
                Toast.makeText(activity.activity, "验证码不正确，请重新输入！", Toast.LENGTH_SHORT)
                        .show();
                break;

            }
        } catch (Exception e) {
            // An obj of the wrong type makes a cast throw, and that exception is caught and logged
            // here.
            e.printStackTrace();
        }
    }
}
