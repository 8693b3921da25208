/*
 * Click handler that, like NextClickListener, calls startCountdown and then requestVerifyCode on
 * RegistStep1Activity.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final RegistStep1Activity activity;

    SubmitClickListener(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCountdown();
        activity.requestVerifyCode();
    }
}
