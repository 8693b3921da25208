/*
 * Watches the phone field and swaps two buttons after each edit. Any non-blank text hides
 * resendButton and shows clearButton, and empty text does the reverse. The other two callbacks do
 * nothing.
 */
package com.bellelor.android.phhs.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginRestpsd1PhoneTextWatcher implements TextWatcher {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1PhoneTextWatcher(LoginRestpsd1Activity activity) {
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

		String input = s.toString();

		// trim() makes "   " count as empty, so spaces alone keep resendButton shown.
		if (input != null && input != "" && input.trim().length() > 0) {
			activity.resendButton.setVisibility(View.GONE);
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.resendButton.setVisibility(View.VISIBLE);
			activity.clearButton.setVisibility(View.GONE);
		}
	}
}
