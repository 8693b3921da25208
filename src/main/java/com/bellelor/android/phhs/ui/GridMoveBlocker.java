/*
 * Returns true only for ACTION_MOVE (2). Move events stop here, while down, up and the other
 * actions pass on to the view.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class GridMoveBlocker implements View.OnTouchListener {
    final HomeActivity.GridAdapter adapter;

    GridMoveBlocker(HomeActivity.GridAdapter gridAdapter) {
        this.adapter = gridAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume move events only
        return 2 == event.getAction();
    }
}
