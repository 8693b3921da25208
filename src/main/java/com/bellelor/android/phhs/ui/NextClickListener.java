/*
 * Click handler that calls startCountdown and then requestVerifyCode on RegistStep1Activity, in
 * that order.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class NextClickListener implements View.OnClickListener {

    final RegistStep1Activity activity;

    NextClickListener(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCountdown();
        activity.requestVerifyCode();
    }
}
