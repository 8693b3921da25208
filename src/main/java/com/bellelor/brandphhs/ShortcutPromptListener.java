package com.bellelor.brandphhs;

import android.content.DialogInterface;

/** "No" of the install-shortcut dialog: startup goes on without a shortcut. */
class ShortcutPromptListener implements DialogInterface.OnClickListener {
	final SplashAct activity;

	ShortcutPromptListener(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.delayedStart();
	}
}
