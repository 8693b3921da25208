/*
 * Stores the first grid child's on-screen Y in homeActivity.unusedCount the first time a touch
 * arrives after the grid has children. It returns false, so it never consumes the touch.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class GridItemTouchListener implements View.OnTouchListener {
    final HomeActivity.GridAdapter adapter;

    GridItemTouchListener(HomeActivity.GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A null unusedCount means "not measured yet". Once it is set, this block is skipped for
        // good unless something else resets the field to null.
        if (this.adapter.homeActivity.unusedCount == null && this.adapter.homeActivity.meGridView.getChildCount() > 0) {
            View cv = this.adapter.homeActivity.meGridView.getChildAt(0);
            int[] location = new int[2];
            // location[1] is the top of child 0 in screen coordinates, so it includes the status
            // bar and any offset of the grid.
            cv.getLocationOnScreen(location);
            this.adapter.homeActivity.unusedCount = Integer.valueOf(location[1]);
        }
        return false;
    }
}
