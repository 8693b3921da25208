/*
 * Click handler bound to one message row. It calls deleteMessage with the row's message id and the
 * current user's token, removes the entry at its stored position from the activity's messages
 * list, then sends what 1 to refreshHandler.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.vo.UserMessage;

class DeleteClickListener implements View.OnClickListener {

    final MsgActivity.MessageAdapter adapter;
    final UserMessage item;
    final int position;

    DeleteClickListener(MsgActivity.MessageAdapter adapter, UserMessage item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.deleteMessage(item.getMsgId(), adapter.activity.currentUser.getToken());
        // position is fixed when the listener is built, so it must still match the list index when
        // the click happens.
        adapter.activity.messages.remove(position);
        adapter.activity.refreshHandler.obtainMessage(1).sendToTarget();
    }
}
