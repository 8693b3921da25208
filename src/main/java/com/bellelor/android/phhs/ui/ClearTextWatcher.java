/*
 * Text watcher that swaps two buttons on RegistStep1Activity after each edit: nextButton shows
 * while the text is blank, and secondButton shows otherwise.
 */
package com.bellelor.android.phhs.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearTextWatcher implements TextWatcher {

    final RegistStep1Activity activity;

    ClearTextWatcher(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = s.toString();
        // Whitespace-only text counts as blank because of the trim check, so typing "  " keeps
        // nextButton visible and secondButton gone.
        if (value == null || value == "" || value.trim().length() <= 0) {
            activity.nextButton.setVisibility(View.VISIBLE);
            activity.secondButton.setVisibility(View.GONE);
        } else {
            activity.nextButton.setVisibility(View.GONE);
            activity.secondButton.setVisibility(View.VISIBLE);
        }
    }
}
