package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.mos.R;

class AgreeToggleClickListener implements View.OnClickListener {
	final LoginUnrest1Activity activity;
	AgreeToggleClickListener(LoginUnrest1Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Flips agreed and keeps the check image matching it, so the two never disagree.
		if (activity.agreed) {
			activity.checkImage.setImageResource(R.drawable.uncheck);
			activity.agreed = false;
		} else {
			activity.checkImage.setImageResource(R.drawable.checked);
			activity.agreed = true;
		}
	}
}
