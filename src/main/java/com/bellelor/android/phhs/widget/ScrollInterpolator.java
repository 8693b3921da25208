/*
 * Ease-out curve for scroll animation that maps t to (t-1)^5+1; for example, 0.5 gives 0.96875.
 */
package com.bellelor.android.phhs.widget;

import android.view.animation.Interpolator;

final class ScrollInterpolator implements Interpolator {

	public ScrollInterpolator() {
	}

	@Override
	public float getInterpolation(float t) {
		t -= 1.0f;
		return t * t * t * t * t + 1;
	}
}
