/*
 * A ProgressDialog shown with its own layout of two text views and a close button. The static show
 * method builds the dialog, sets whether it can be cancelled, shows it and then adjusts its window
 * for focus and the soft keyboard. onCreate fills the layout, and the close button goes through
 * dismissCurrent so the static reference is cleared too.
 */
package com.bellelor.android.phhs.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bellelor.mos.R;

/**
 * Popup with two messages. The static current points at the most recently constructed dialog
 * until that dialog is closed.
 */
public class HomeMessageDialog extends ProgressDialog {
    private static HomeMessageDialog current = null;
    Context context;
    String primaryMessage;
    String secondaryMessage;
    TextView primaryText;
    TextView secondaryText;

    public HomeMessageDialog(Context context, int theme, String primaryMessage, String secondaryMessage) {
        super(context, theme);
        this.context = context;
        this.primaryMessage = primaryMessage;
        this.secondaryMessage = secondaryMessage;
        // Each new dialog replaces current; dismissCurrent closes this instance.
        current = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before applyMessages, which writes into primaryText and
        // secondaryText; swapping the two calls would leave those fields null.
        setContentView(R.layout.home_msg_dialog);
        bindViews();
        applyMessages();
    }

    public void bindViews() {
        this.primaryText = (TextView) findViewById(R.id.home_msg_tv2);
        this.secondaryText = (TextView) findViewById(R.id.home_msg_tv3);
        ((Button) findViewById(R.id.login_dialog_bt1)).setOnClickListener(new HomeMessageDialogCloseListener(this));
    }

    public void applyMessages() {
        // A null or empty message leaves the layout's own text in that view.
        if (app.http.AppUtils.isNotEmpty(this.primaryMessage)) {
            this.primaryText.setText(this.primaryMessage);
        }
        if (app.http.AppUtils.isNotEmpty(this.secondaryMessage)) {
            this.secondaryText.setText(this.secondaryMessage);
        }
    }

    /**
     * The identity check keeps a newer dialog's reference. Example: A is built, then B, so current
     * is B; closing A dismisses A and leaves current as B, and closing B sets it to null.
     */
    public synchronized void dismissCurrent() {
        dismiss();
        if (current == this) {
            current = null;
        }
    }

    public static HomeMessageDialog show(Context context, boolean cancelable, String primaryMessage, String secondaryMessage) {
        HomeMessageDialog popingDialog = new HomeMessageDialog(context, R.style.dialog_user_translucent, primaryMessage, secondaryMessage);
        // When cancelable is false, the back key and outside touches cannot close the dialog; only
        // the button can.
        popingDialog.setCancelable(cancelable);
        popingDialog.show();
        // The window exists only after show(), so the flags are changed afterwards. Clearing
        // FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the dialog take focus and use the
        // input method.
        popingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be shown when the dialog window gains focus.
        popingDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return popingDialog;
    }
}
