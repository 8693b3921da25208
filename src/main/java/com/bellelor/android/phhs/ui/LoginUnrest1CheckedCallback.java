package com.bellelor.android.phhs.ui;

import com.bellelor.mos.R;

import com.bellelor.android.phhs.ui.OnConfirmListener;

class LoginUnrest1CheckedCallback implements OnConfirmListener {
	final LoginUnrest1Activity activity;
	LoginUnrest1CheckedCallback(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onConfirm() {
		// Sets image and flag together, like a manual toggle; exceptions are only logged.
		try {
			activity.checkImage
					.setImageResource(R.drawable.checked);
			activity.agreed = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
