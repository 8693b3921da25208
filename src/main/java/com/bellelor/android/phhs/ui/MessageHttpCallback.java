/*
 * HTTP callback that holds a MsgActivity. Its onSuccess and onFailure bodies are both empty, so
 * any response or error passed to it is dropped.
 */
package com.bellelor.android.phhs.ui;

import com.smart.sdk.android.http.exception.HttpException;
import com.smart.sdk.android.http.net.HttpResponseCallback;

class MessageHttpCallback implements HttpResponseCallback {

    final MsgActivity activity;

    MessageHttpCallback(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onFailure(HttpException e) {

    }
}
