/*
 * Click listener whose handler is empty, so clicks on the view it is set on have no effect.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class NoopClickListener implements View.OnClickListener {

	final SysContainerActivity activity;
	
	NoopClickListener(SysContainerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		//Void Action
	}

}
