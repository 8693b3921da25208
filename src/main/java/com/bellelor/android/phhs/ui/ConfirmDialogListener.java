/*
 * On the dialog's button, opens login first, then clears the activity's stored logout dialog
 * builder, logs out and refreshes, and updates the grid badges.
 */
package com.bellelor.android.phhs.ui;

import android.content.DialogInterface;

class ConfirmDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final HomeActivity activity;
	
	ConfirmDialogListener(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openLogin();
		activity.logoutDialogBuilder = null;
		activity.logoutAndRefresh();
		activity.refreshGridBadges();
	}

}
