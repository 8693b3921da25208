/*
 * Background task that posts 61 what-1 messages to the activity's countdownHandler, carrying 60
 * down to 0, one second apart. It stops early once active turns false, which is checked before the
 * loop and again before each tick.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

class CountdownRunnable implements Runnable {

    final RegistStep1Activity activity;

    CountdownRunnable(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.active) {
                // One tick per second from 60 down to 0 while the screen stays active
                for (int i = 60; i >= 0; i--) {
                    if (!activity.active) {
                        break;
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = i;
                    activity.countdownHandler.sendMessage(msg);
                    Thread.sleep(1000);
                }
            }
        } catch (Exception e) {
            // An interrupt during the sleep lands here and ends the countdown.
            e.printStackTrace();
        }
    }
}
