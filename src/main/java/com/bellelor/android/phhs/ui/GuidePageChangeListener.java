/*
 * Watches the guide pager. Each selected page updates the indicator dots and records the current
 * page. A scroll-state change while the edge effect is still running starts the delayed move
 * onward.
 */
package com.bellelor.android.phhs.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuidePageActivity activity;
	final EdgeEffectCompat edgeEffect;

	GuidePageChangeListener(final GuidePageActivity activity, EdgeEffectCompat edgeEffect) {
		this.activity = activity;
		this.edgeEffect = edgeEffect;
	}

	@Override
	public void onPageScrollStateChanged(int scrollState) {
		// An edge effect that is still running means the user has scrolled past the first or last
		// page.
		if (edgeEffect != null && !edgeEffect.isFinished()) {
			activity.startMainDelayed();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		activity.updatePoints(position);
		activity.currentPoint = position;
	}
}
