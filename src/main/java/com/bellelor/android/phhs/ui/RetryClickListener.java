/*
 * Click handler that opens the login screen through the activity, printing any exception instead
 * of letting it propagate.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
	
	final HomeActivity activity;
	
	RetryClickListener(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void onClick(View v) {
		try {
			activity.openLogin();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
