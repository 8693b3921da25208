package com.bellelor.android.phhs.widget;

import java.util.Comparator;

/**
 * Used internally to sort ItemInfo objects by position.
 */
final class ItemInfoPositionComparator implements Comparator<VerticalViewPager.ItemInfo> {
	@Override
	public int compare(VerticalViewPager.ItemInfo lhs, VerticalViewPager.ItemInfo rhs) {
		// Sorts ascending by position, and equal positions compare as 0.
		return lhs.position - rhs.position;
	}
}
