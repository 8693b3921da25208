/*
 * Handler that redraws the message list and closes the matching pull-down state: what 0 ends an
 * initial load, 1 ends a refresh and 2 ends a load-more. Each of these cases first calls
 * notifyDataSetChanged on the adapter, and any other code is ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

class MessageListHandler extends Handler {

    final MsgActivity activity;

    MessageListHandler(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.adapter.notifyDataSetChanged();
                activity.pullDownView.notifyDidLoad();
                break;
            case 1:
                activity.adapter.notifyDataSetChanged();
                activity.pullDownView.notifyDidRefresh();
                break;
            case 2:
                activity.adapter.notifyDataSetChanged();
                activity.pullDownView.notifyDidMore();
                break;
        }
    }
}
