/*
 * Updates the home grid from messages: what 0 refreshes the adapter and the grid badges, what
 * 100000 shows a short network-error toast, and other codes are ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class HomeGridHandler extends Handler {
    final HomeActivity activity;

    HomeGridHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.gridAdapter.notifyDataSetChanged();
                this.activity.refreshGridBadges();
                break;
            case 100000:
                // A duration of 0 equals Toast.LENGTH_SHORT.
                Toast.makeText(this.activity.activity, "网络请求出错，请重试！", 0).show();
                break;
        }
    }
}
