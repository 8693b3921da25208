/*
 * After a 7-second wait, sends what 1 to the home activity's scanHandler, but only if the activity
 * has not been touched yet (firstRun false) and is still active.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

class DelayedPageSwitchTask implements Runnable {
    final HomeActivity activity;

    DelayedPageSwitchTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // firstRun is checked only before the sleep. A touch during the 7 seconds is not seen
            // here, so the receiver has to check it again.
            if (!this.activity.firstRun) {
                Thread.sleep(7000L);
                if (this.activity.active) {
                    Message message = new Message();
                    message.what = 1;
                    this.activity.scanHandler.sendMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
