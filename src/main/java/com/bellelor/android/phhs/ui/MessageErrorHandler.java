/*
 * Handler for failed message loads: what 100000 shows a network-error toast. Then every message
 * triggers a redraw through refreshHandler and clears the activity's loading flag.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageErrorHandler extends Handler {

    final MsgActivity activity;

    MessageErrorHandler(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100000:
                Toast.makeText(activity.activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                break;
        }
        activity.refreshHandler.obtainMessage(1).sendToTarget();
        activity.loading = false;
    }
}
