/*
 * Dialog button handler that clears the activity's stored logout dialog builder, then logs out and
 * refreshes and updates the grid badges, without opening login.
 */
package com.bellelor.android.phhs.ui;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
	
	final HomeActivity activity;
	
	DismissDialogListener(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.logoutDialogBuilder = null;
		activity.logoutAndRefresh();
		activity.refreshGridBadges();
	}

}
