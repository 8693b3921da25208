/*
 * A Runnable that ends a VerticalViewPager scroll: it sets the pager's scroll state to 0 and then
 * calls populate on the same pager.
 */
package com.bellelor.android.phhs.widget;

class EndScrollRunnable implements Runnable {

	final VerticalViewPager viewPager;

	EndScrollRunnable(VerticalViewPager verticalviewpager) {
		viewPager = verticalviewpager;
	}

	public void run() {
		viewPager.setScrollState(0);
		viewPager.populate();
	}

}
