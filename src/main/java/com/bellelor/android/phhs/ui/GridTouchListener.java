/*
 * The first touch that arrives once meGridView has children saves child 0's screen Y in
 * homeActivity.unusedCount. The listener returns false, so normal touch handling goes on.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class GridTouchListener implements View.OnTouchListener {
    final HomeActivity.GridAdapter adapter;

    GridTouchListener(HomeActivity.GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The null check means the measurement is taken only once; an empty grid defers it to a
        // later touch.
        if (this.adapter.homeActivity.unusedCount == null && this.adapter.homeActivity.meGridView.getChildCount() > 0) {
            View cv = this.adapter.homeActivity.meGridView.getChildAt(0);
            int[] location = new int[2];
            cv.getLocationOnScreen(location);
            this.adapter.homeActivity.unusedCount = Integer.valueOf(location[1]);
        }
        return false;
    }
}
