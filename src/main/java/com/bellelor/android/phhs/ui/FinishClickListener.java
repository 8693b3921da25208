/*
 * Click handler that closes the MsgActivity it holds by calling finish on it.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final MsgActivity activity;

    FinishClickListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
