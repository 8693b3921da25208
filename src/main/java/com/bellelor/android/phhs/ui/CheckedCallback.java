/*
 * Runs when the agreement dialog is confirmed: it shows the checked image and sets active to true.
 * Any exception is printed and ignored.
 */
package com.bellelor.android.phhs.ui;

import com.bellelor.mos.R;

class CheckedCallback implements AgreementDialog.OnConfirmListener {

	final RegistStep3Activity activity;
	
	CheckedCallback(RegistStep3Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		try {
			activity.agreeCheckbox.setImageResource(R.drawable.checked);
			activity.active = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
