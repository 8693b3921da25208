/*
 * Sets the container's title text; a null or empty title leaves the current title unchanged.
 */
package com.bellelor.android.phhs.ui;

class SetTitleRunnable implements Runnable {

	final SysContainer2Activity activity;
	final String title;
	
	SetTitleRunnable(SysContainer2Activity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void run() {
		if (app.http.AppUtils.isNotEmpty(title)) {
			activity.titleText.setText(title);
		}
	}

}
