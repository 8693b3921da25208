/*
 * Click handler that closes the RegistStep1Activity it was built with by calling its finish
 * method.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final RegistStep1Activity activity;

    BackClickListener(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
