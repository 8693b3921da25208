/*
 * Runnable that opens HomeActivity from the guide page, then finishes the guide so Back does not
 * return to it.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;

class EnterHomeTask implements Runnable {

	final GuidePageActivity activity;

	EnterHomeTask(GuidePageActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Intent intent = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
