/*
 * Passes the click to the home activity's requestSendRice and prints any exception, so a failure
 * cannot crash the click.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SendRiceClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SendRiceClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            this.activity.requestSendRice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
