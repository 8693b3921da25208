/*
 * On a touch, records once the screen Y of the grid's first child into homeActivity.unusedCount.
 * It then returns false, so the grid still receives the event.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class GridAltTouchListener implements View.OnTouchListener {
    final HomeActivity.GridAdapter adapter;

    GridAltTouchListener(HomeActivity.GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This runs only while unusedCount is null and the grid has at least one child. The first
        // touch after the grid is laid out sets the value, and later touches leave it alone.
        if (this.adapter.homeActivity.unusedCount == null && this.adapter.homeActivity.meGridView.getChildCount() > 0) {
            View cv = this.adapter.homeActivity.meGridView.getChildAt(0);
            int[] location = new int[2];
            // getLocationOnScreen fills [x, y]; only y is kept.
            cv.getLocationOnScreen(location);
            this.adapter.homeActivity.unusedCount = Integer.valueOf(location[1]);
        }
        return false;
    }
}
