/*
 * A plain ViewPager subclass whose one constructor takes the layout attributes, the form that
 * layout inflation calls.
 */
package com.bellelor.mos.atmobile.uiwidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of ImageShowActivity (layout activity_imageshow_viewpager).
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
