/*
 * Maps three broadcast action strings onto the splash activity's console output, showing, hiding
 * or clearing it; any other action is ignored.
 */
package com.bellelor.brandphhs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConsoleBroadcastReceiver extends BroadcastReceiver {
	final SplashAct activity;

	ConsoleBroadcastReceiver(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are compared by exact string equality, so a sender must use these literal names.
		if (intent.getAction().equals("BROADCAST_ACTION_SHOW_CONSOLE")) {
			activity.consoleOutput.show();
		} else if (intent.getAction().equals("BROADCAST_ACTION_HIDE_CONSOLE")) {			
			activity.consoleOutput.hide();
		} else if (intent.getAction().equals("BROADCAST_ACTION_CLEAR_CONSOLE")) {				
			activity.consoleOutput.clear();
		}

	}

}
