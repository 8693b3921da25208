/*
 * Reads the picture code typed into SmsCodeDialog and sends it with a new SMS-code request if
 * anything was entered.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;
import android.widget.Toast;

class SmsDialogSubmitListener implements View.OnClickListener {
	final SmsCodeDialog dialog;
	SmsDialogSubmitListener(SmsCodeDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		String code = dialog.codeInput.getText()
				.toString();
		// Any non-empty text is sent, even a single character.
		if (code != null && code.length() > 0)
			dialog.requestSmsCode(code);
		else
			Toast.makeText(dialog.context, "输入不合法，请重新输入",
					Toast.LENGTH_SHORT).show();
	}

}
