/*
 * Handler that draws a countdown on RegistStep1Activity's nextButton from messages whose what is 1
 * and whose obj is the number of seconds left. It ignores every message once the activity's active
 * flag is false.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.mos.R;

class CountdownHandler extends Handler {

    final RegistStep1Activity activity;

    CountdownHandler(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.active) {
            switch (msg.what) {
            case 1:
                try {
                    int i = (Integer) msg.obj;
                    // At zero the button gets back its normal label and background and is enabled
                    // again. Any other value shows the count, e.g. 42 gives "(42)" followed by a
                    // fixed suffix.
                    if (i == 0) {
                        activity.nextButton.setText(R.string.login_verify2_bt2);
                        activity.nextButton.setBackgroundResource(R.drawable.home_bg_loginbutton);
                        activity.nextButton.setEnabled(true);
                    } else {
                        activity.nextButton.setText("(" + i + ")重新发送");
                        activity.nextButton.setBackgroundResource(R.drawable.regist_bg_button1);
                    }
                } catch (Exception e) {
                    // An obj that is not an Integer fails the cast and is only logged.
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
