/*
 * Passes every touch on the view to the home activity's meViewPager and returns the pager's
 * result, so the pager decides whether the event is consumed.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class ViewPagerTouchForwarder implements View.OnTouchListener {
    final HomeActivity activity;

    ViewPagerTouchForwarder(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return this.activity.meViewPager.dispatchTouchEvent(event);
    }
}
