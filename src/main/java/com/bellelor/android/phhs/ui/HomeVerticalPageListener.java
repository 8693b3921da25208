/*
 * Shows the login or send controls only on the first page of the home vertical pager and hides all
 * four views on every other page; the scroll callbacks do nothing.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.widget.VerticalViewPager;

class HomeVerticalPageListener implements VerticalViewPager.OnPageChangeListener {

	final HomeActivity activity;

	HomeVerticalPageListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		try {
			if (position == 0) {
				// On page 0, a missing profile shows the login layout and a present profile shows
				// both send images. sendLayout is shown either way. The other group is left as it
				// was.
				if (activity.userProfile == null) {
					activity.loginLayout.setVisibility(View.VISIBLE);
				} else {
					activity.sendImageLeft.setVisibility(View.VISIBLE);
					activity.sendImageRight.setVisibility(View.VISIBLE);
				}
				activity.sendLayout.setVisibility(View.VISIBLE);
			} else {
				activity.loginLayout.setVisibility(View.GONE);
				activity.sendLayout.setVisibility(View.GONE);
				activity.sendImageLeft.setVisibility(View.GONE);
				activity.sendImageRight.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
