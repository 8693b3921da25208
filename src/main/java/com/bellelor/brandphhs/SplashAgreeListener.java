package com.bellelor.brandphhs;

import android.content.DialogInterface;

/** "Yes" of the install-shortcut dialog: installs the shortcut, then startup goes on. */
class SplashAgreeListener implements DialogInterface.OnClickListener {
	final SplashAct activity;

	SplashAgreeListener(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.installShortcut();
		activity.delayedStart();
	}
}
