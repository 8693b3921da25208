/*
 * Watches touches on a view of the home activity. Every event sets firstRun, which blocks the
 * delayed automatic page switch. A move that drags the pointer above the view's top edge switches
 * the main page to 1. The listener returns false, so the view still handles each event itself.
 */
package com.bellelor.android.phhs.ui;

import android.view.MotionEvent;
import android.view.View;

class DragTouchListener implements View.OnTouchListener {
    final HomeActivity activity;
    /**
     * Raw screen coordinates of the previous down or move event, used as the starting point for
     * the next move's delta.
     */
    int lastX;
    int lastY;
    /**
     * The view's bounds shifted by the last move delta. They are only stored here; this listener
     * never lays out the view with them.
     */
    int left;
    int right;
    int top;
    int bottom;

    DragTouchListener(HomeActivity activity) {
        this.activity = activity;
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // PageSwitchHandler and DelayedPageSwitchTask both check !firstRun, so any touch stops
        // them from switching pages later.
        this.activity.firstRun = true;
        switch (event.getAction()) {
            // The values 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE. Other actions, such
            // as up, change nothing but firstRun.
            case 0:
                this.lastX = (int) event.getRawX();
                this.lastY = (int) event.getRawY();
                break;
            case 2:
                // Example: down at raw (100, 500), then move to raw (100, 470), gives dx 0 and dy
                // -30, so top = getTop() - 30.
                int dx = ((int) event.getRawX()) - this.lastX;
                int dy = ((int) event.getRawY()) - this.lastY;
                this.left = v.getLeft() + dx;
                this.top = v.getTop() + dy;
                this.right = v.getRight() + dx;
                this.bottom = v.getBottom() + dy;
                // getY is measured from the view's own top, so a negative value means the finger
                // is above the view.
                if (event.getY() < 0.0F) {
                    this.activity.setMainPage(1);
                }
                this.lastX = (int) event.getRawX();
                this.lastY = (int) event.getRawY();
                break;
        }
        return false;
    }
}
