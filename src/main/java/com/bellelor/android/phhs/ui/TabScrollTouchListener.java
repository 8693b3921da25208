/*
 * Lets the user drag a tab indicator sideways and snaps it to one of three slots on release. Down
 * records the raw touch point. Each move shifts the view by the delta since the last event,
 * clamped to the row's width. Up picks a slot from the final left edge and selects a tab. The
 * edges are kept in fields between events, and returning false leaves the event unconsumed.
 */
package com.bellelor.android.phhs.ui;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TabScrollTouchListener implements View.OnTouchListener {

	final CouponMainActivity activity;
	int downX;
	int downY;
	int left = 0;
	int top = 0;
	int right = 0;
	int bottom = 0;

	TabScrollTouchListener(CouponMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		Log.i("TAG", "Touch:" + action);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 记录触摸点坐标
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 移动中动态设置位置
			int moveX = (int) event.getRawX() - downX;
			int moveY = (int) event.getRawY() - downY;
			left = v.getLeft() + moveX;
			top = v.getTop() + moveY;
			right = v.getRight() + moveX;
			bottom = v.getBottom() + moveY;
			// getTabHeight is used as the indicator's width, so a left of -15 becomes 0 and right
			// becomes the tab height.
			if (left < 0) {
				left = 0;
				right = left + activity.getTabHeight();
			}
			if (right > activity.itemWidth) {
				right = activity.itemWidth;
				left = right - activity.getTabHeight();
			}
			// 设置位置
			v.layout(left, 0, right, v.getBottom());
			downX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		// With quarterWidth 100, halfWidth 200 and itemWidth 400: a left below 100 goes to 0 and
		// selects 12. A left from 100 to below 300 goes to 200 minus spacing and selects 11. Above
		// that it goes flush right and selects 13. A tap with no move reuses the left from the
		// last gesture, which is 0 at first.
		case MotionEvent.ACTION_UP:
			// 抬起时的位置
			if (left >= 0 && left < activity.quarterWidth) {
				left = 0;
				right = left + activity.getTabHeight();
				v.layout(left, 0, right, v.getBottom());
				activity.selectTab(12);
			}
			if (left >= activity.quarterWidth && left < activity.halfWidth) {
				left = activity.halfWidth - activity.getSpacing();
				right = left + activity.getTabHeight();
				v.layout(left, 0, right, v.getBottom());
				activity.selectTab(11);
			}
			if (left >= activity.halfWidth && left < activity.halfWidth + activity.quarterWidth) {
				left = activity.halfWidth - activity.getSpacing();
				right = left + activity.getTabHeight();
				v.layout(left, 0, right, v.getBottom());
				activity.selectTab(11);
			}
			if (left >= activity.halfWidth + activity.quarterWidth && left < activity.itemWidth) {
				left = activity.itemWidth - activity.getTabHeight();
				right = left + activity.getTabHeight();
				v.layout(left, 0, right, v.getBottom());
				activity.selectTab(13);
			}
			break;
		default:
			break;
		}
		return false;
	}
}
