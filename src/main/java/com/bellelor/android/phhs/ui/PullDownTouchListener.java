/*
 * Marks the home activity as touched by setting firstRun, which blocks the automatic page switch,
 * and returns false so the touch is not consumed.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class PullDownTouchListener implements View.OnTouchListener {
    final HomeActivity.PullDownAdapter holder;

    PullDownTouchListener(HomeActivity.PullDownAdapter pullDownAdapter) {
        this.holder = pullDownAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.holder.homeActivity.firstRun = true;
        return false;
    }
}
