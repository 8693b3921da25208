/*
 * Confirm callback of the agreement dialog that marks the terms as accepted by showing the checked
 * image and setting isVisible, the same state AgreeToggleClickListener flips.
 */
package com.bellelor.android.phhs.ui;

import com.bellelor.mos.R;

class LoginUnrest1CheckedCallback implements AgreementDialog.OnConfirmListener {
	final LoginUnrest1Activity activity;
	LoginUnrest1CheckedCallback(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onConfirm() {
		try {
			activity.codeImage
					.setImageResource(R.drawable.checked);
			activity.isVisible = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
