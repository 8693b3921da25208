/*
 * Fills in loaded agreement content on the handler's thread: for what 0 it renders the notice's
 * getUserAgent text as HTML into the dialog body. Other message codes are ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.bellelor.android.phhs.vo.LegalNotice;

class DialogHandler extends Handler {

	final AgreementDialog dialog;
	
	DialogHandler(AgreementDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A wrong obj type or a failure in rendering is caught and printed, leaving the body
			// unchanged.
			try {
				LegalNotice notice = (LegalNotice)msg.obj;
				this.dialog.bodyView.setText(Html.fromHtml(notice.getUserAgent()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

}
