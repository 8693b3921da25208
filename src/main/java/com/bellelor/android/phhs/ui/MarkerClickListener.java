/*
 * Syncs the pager to a tapped map marker whose title holds a page index in decimal. For example,
 * title "3" redraws markers for index 3 and moves the pager to page 3, while a non-numeric title
 * makes Integer.valueOf throw NumberFormatException.
 */
package com.bellelor.android.phhs.ui;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;

class MarkerClickListener implements AMap.OnMarkerClickListener {

	final AddressMainActivity activity;

	MarkerClickListener(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// 设置titile和pageIndex的同步
		activity.addMarkers(activity.mapView.getMap(), Integer.valueOf(marker.getTitle()).intValue(),
				Integer.valueOf(14));
		activity.pager.setCurrentItem(Integer.valueOf(marker.getTitle()).intValue());
		// Returning false keeps the map's default marker-click handling.
		return false;
	}

}
