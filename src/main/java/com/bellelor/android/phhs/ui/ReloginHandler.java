/*
 * Shows the activity's logout dialog only for message 400001; every other message type is ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

class ReloginHandler extends Handler {
	
	final HomeActivity activity;
	
	ReloginHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 400001:
				activity.showLogoutDialog();
				break;
		}
		
	}

}
