/*
 * Closes its dialog through dismissCurrent rather than dismiss, so the static current reference is
 * cleared as well when it points at this dialog.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class HomeMessageDialogCloseListener implements View.OnClickListener {
    final HomeMessageDialog dialog;

    HomeMessageDialogCloseListener(HomeMessageDialog homeMessageDialog) {
        this.dialog = homeMessageDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissCurrent();
    }
}
