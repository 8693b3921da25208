/*
 * Posts a countdown to the login activity's countdownHandler, one message per second, with what 1
 * and the seconds left in obj. It stops early once activity.isVisible turns false.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

class CountdownTask implements Runnable {
    final LoginBysms1Activity activity;

    CountdownTask(LoginBysms1Activity loginBysms1Activity) {
        this.activity = loginBysms1Activity;
    }

    @Override
    public void run() {
        try {
            if (this.activity.isVisible) {
                // The count runs from 60 down to 0, so 61 messages go out over about 61 seconds.
                // The last one carries 0 and is followed by one more sleep.
                int tmp = 60;
                while (tmp >= 0 && this.activity.isVisible) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = Integer.valueOf(tmp);
                    this.activity.countdownHandler.sendMessage(message);
                    // This sleep blocks the calling thread. An interrupt throws
                    // InterruptedException, the catch prints it, and the countdown stops.
                    Thread.sleep(1000);
                    tmp--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
