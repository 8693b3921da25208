/*
 * Switches the home activity to main page 1 on what 1, but only while it is active, not yet
 * touched (firstRun false) and with display rotation 0.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

class PageSwitchHandler extends Handler {
    final HomeActivity activity;

    PageSwitchHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.active && !this.activity.firstRun) {
            switch (msg.what) {
                case 1:
                    try {
                        // Rotation 0 is Surface.ROTATION_0, the display's natural orientation. In
                        // any other rotation the switch is skipped, and an exception from the
                        // window manager is printed and the message dropped.
                        if (this.activity.getWindowManager().getDefaultDisplay().getRotation() == 0) {
                            this.activity.setMainPage(1);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
            }
        }
    }
}
