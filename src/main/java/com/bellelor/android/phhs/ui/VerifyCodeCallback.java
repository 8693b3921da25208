/*
 * HTTP callback for the SMS code request that reduces the reply to one message for
 * sendCodeHandler. UserApi parses the response into a code and payload. Code 0 with a successful
 * SmsCodeInfo sends what 0, and code 0 with an image URL sends what 1 carrying the info. Every
 * other path, transport failure included, sends what 100000.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.SmsCodeInfo;

import app.client.UserApi;

class VerifyCodeCallback implements HttpResponseCallback {

    final RegistStep1Activity activity;

    VerifyCodeCallback(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        String[] result = UserApi.getInstance().parseSmsCodeResult(activity.activity, response, 2);
        if (Integer.valueOf(result[0]) == 0) {
            SmsCodeInfo codeInfo = UserApi.getInstance().parseSmsCodeInfo(result[1]);
            if (codeInfo != null && codeInfo.isSuccess()) {
                Message msg = new Message();
                msg.what = 0;
                activity.sendCodeHandler.sendMessage(msg);
            } else {
                // Reaching this branch means codeInfo is null or not successful. Without an image
                // URL nothing can be shown, so it is reported as an error.
                if (codeInfo == null || codeInfo.getCodeImage() == null || codeInfo.getCodeImage().isEmpty()) {
                    Message msg = new Message();
                    msg.what = 100000;
                    activity.sendCodeHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = codeInfo;
                    activity.sendCodeHandler.sendMessage(msg);
                }
            }
        } else {
            Message msg = new Message();
            msg.what = 100000;
            // result[1] is passed as obj so that the handler can use it as text.
            msg.obj = result[1];
            activity.sendCodeHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFailure(HttpException e) {
        Message msg = new Message();
        msg.what = 100000;
        activity.sendCodeHandler.sendMessage(msg);
    }
}
