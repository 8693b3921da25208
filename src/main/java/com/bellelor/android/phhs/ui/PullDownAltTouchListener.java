/*
 * Sets homeActivity.firstRun on any touch, which stops the delayed automatic page switch. It
 * returns false, so the touch still reaches the view.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class PullDownAltTouchListener implements View.OnTouchListener {
    final HomeActivity.PullDownAdapter holder;

    PullDownAltTouchListener(HomeActivity.PullDownAdapter pullDownAdapter) {
        this.holder = pullDownAdapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.holder.homeActivity.firstRun = true;
        return false;
    }
}
