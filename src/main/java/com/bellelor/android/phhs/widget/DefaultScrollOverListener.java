/*
 * Supplies the listener ScrollOverListView starts with. Every callback returns false, so no touch,
 * edge pull-down or pull-up is ever consumed, and the list view always falls through to ListView's
 * own touch handling.
 */
package com.bellelor.android.phhs.widget;

import android.view.MotionEvent;

class DefaultScrollOverListener implements ScrollOverListView.OnScrollOverListener {

	final ScrollOverListView listView;

	DefaultScrollOverListener(ScrollOverListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onListViewTopAndPullDown(int delta) {
		return false;
	}

	@Override
	public boolean onListViewBottomAndPullUp(int delta) {
		return false;
	}

	@Override
	public boolean onMotionDown(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onMotionMove(MotionEvent ev, int delta) {
		return false;
	}

	@Override
	public boolean onMotionUp(MotionEvent ev) {
		return false;
	}

}
