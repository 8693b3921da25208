/*
 * Keeps the map in step with the store pager. Selecting a page redraws the markers for that page
 * index and refreshes the order view for it, while scrolling only invalidates the gallery
 * container, when one is set, so it redraws during the swipe.
 */
package com.bellelor.android.phhs.ui;

import android.support.v4.view.ViewPager;

class MapPageChangeListener implements ViewPager.OnPageChangeListener {

	final AddressMainActivity activity;

	MapPageChangeListener(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(activity.galleryContainer != null) {
			activity.galleryContainer.invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		activity.addMarkers(activity.mapView.getMap(), position,
				Integer.valueOf(14));
		activity.updateSelfOrder(position);
	}

}
