/*
 * Click handler that checks the smsCodeInput text before calling submitRegistration.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class PhoneCheckClickListener implements View.OnClickListener {

    final RegistStep1Activity activity;

    PhoneCheckClickListener(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String value = activity.smsCodeInput.getText().toString();
        // A code of two characters or fewer, e.g. "12", only shows a toast, while "123" goes on to
        // submitRegistration.
        if (value == null || value == "" || value.length() <= 2) {
            Toast.makeText(activity.activity, "输入不合法，请重新输入", Toast.LENGTH_SHORT).show();
        } else {
            activity.submitRegistration();
        }
    }
}
