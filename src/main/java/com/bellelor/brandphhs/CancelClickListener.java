/*
 * Cancel handler for the capture activity: it sets RESULT_CANCELED with an empty Intent for the
 * caller, then closes the activity.
 */
package com.bellelor.brandphhs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final MipcaActivityCapture activity;

	CancelClickListener(MipcaActivityCapture activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.finish();
	}
}
