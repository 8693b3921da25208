/*
 * Slide listener that shrinks the recorded open row when a different row slides, and records a
 * view as lastSlideView when its status is 2.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.widget.SlideView;

class SlideListener implements SlideView.OnSlideListener {

    final MsgActivity.MessageAdapter adapter;

    SlideListener(MsgActivity.MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSlide(View view, int status) {
        // The same view sliding again is not shrunk.
        if (adapter.activity.lastSlideView != null && adapter.activity.lastSlideView != view) {
            adapter.activity.lastSlideView.shrink();
        }

        if (status == 2) {
            adapter.activity.lastSlideView = (SlideView) view;
        }
    }
}
