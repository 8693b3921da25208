/*
 * Finishes the image viewer activity when the close view is clicked.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class ImageCloseClickListener implements View.OnClickListener {

	final SysImageShowActivity activity;
	
	ImageCloseClickListener(SysImageShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
