/*
 * Handler that routes MycodeActivity after a request. It stops the busy dialog on every message.
 * Then what 0, 1 or 2 calls openLoginVerify2, openLoginUnrest1 or openRegistStep1, and 100000
 * shows a network-error toast. Any other code only closes the dialog.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MycodeHandler extends Handler {

    final MycodeActivity activity;

    MycodeHandler(MycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.uiManager.stopBusyDialog(activity.context);
        switch (msg.what) {
        case 0:
            activity.openLoginVerify2();
            break;
        case 1:
            activity.openLoginUnrest1();
            break;
        case 2:
            activity.openRegistStep1();
            break;
        case 100000:
            Toast.makeText(activity.context, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
