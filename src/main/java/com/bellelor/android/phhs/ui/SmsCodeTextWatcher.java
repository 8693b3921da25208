/*
 * Switches which of the login activity's two buttons is visible as the code field changes.
 * Non-blank text hides nextButton and shows resendButton, and blank text does the reverse. Only
 * afterTextChanged does anything.
 */
package com.bellelor.android.phhs.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SmsCodeTextWatcher implements TextWatcher {
    final LoginBysms1Activity activity;

    SmsCodeTextWatcher(LoginBysms1Activity loginBysms1Activity) {
        this.activity = loginBysms1Activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        // trim() makes whitespace-only input such as "   " count as blank, so it shows nextButton.
        if (code != null && code != "" && code.trim().length() > 0) {
            this.activity.nextButton.setVisibility(View.GONE);
            this.activity.resendButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.nextButton.setVisibility(View.VISIBLE);
            this.activity.resendButton.setVisibility(View.GONE);
        }
    }
}
