package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of ImageShowActivity (layout activity_imageshow_viewpager). PhotoView's documentation
 * notes that a ViewPager may throw IllegalArgumentException from onInterceptTouchEvent while a
 * PhotoView page is pinched; such an event is not intercepted.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
