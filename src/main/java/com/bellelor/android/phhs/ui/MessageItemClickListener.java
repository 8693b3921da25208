/*
 * Item-click handler for the message list that marks the tapped message as read and hands it to
 * the activity's openMessage.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.AdapterView;

import com.bellelor.android.phhs.vo.UserMessage;

class MessageItemClickListener implements AdapterView.OnItemClickListener {

    final MsgActivity activity;

    MessageItemClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long ids) {
        try {
            // A null list or a null entry is skipped. A position outside the list makes get throw,
            // and that exception is caught and logged below.
            if (activity.messages != null && activity.messages.get(position) != null) {
                UserMessage message = activity.messages.get(position);
                message.setRead(true);
                activity.openMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
