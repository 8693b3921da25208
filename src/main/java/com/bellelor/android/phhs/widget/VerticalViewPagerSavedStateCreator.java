/*
 * Creator callbacks for VerticalViewPager.SavedState that rebuild a state from a Parcel with the
 * given class loader and allocate typed arrays, for the support library's ParcelableCompat
 * creator.
 */
package com.bellelor.android.phhs.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class VerticalViewPagerSavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
	@Override
	public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	@Override
	public VerticalViewPager.SavedState[] newArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}
}
