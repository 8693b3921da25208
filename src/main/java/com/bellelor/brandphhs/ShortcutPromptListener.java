package com.bellelor.brandphhs;

import android.content.Context;
import android.content.DialogInterface;

/**
 * "No" of the install-shortcut dialog: stores 4 under askInstallShortCut (the "asked" value
 * hasShortcut counts beside installShortcut's 5), so the offer is not made again; startup goes on.
 */
class ShortcutPromptListener implements DialogInterface.OnClickListener {
	final SplashAct activity;

	ShortcutPromptListener(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
				.putInt("askInstallShortCut", 4).commit();
		activity.delayedStart();
	}
}
