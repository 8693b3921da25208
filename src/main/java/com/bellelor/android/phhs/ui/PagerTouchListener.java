/*
 * Forwards each touch on the attached view to the activity's pager and returns whether the pager
 * consumed it, so touches on that view also drive the pager.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class PagerTouchListener implements View.OnTouchListener {

	final AddressMainActivity activity;

	PagerTouchListener(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.pager.dispatchTouchEvent(event);
	}

}
