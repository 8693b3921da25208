/*
 * Finishes the static SysContainer2Activity.instance rather than the activity passed in.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final SysContainer2Activity activity;
	
	ExitClickListener(SysContainer2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SysContainer2Activity.instance.finish();
	}

}
