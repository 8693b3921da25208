/*
 * Applies the console command broadcasts sent by ConsoleCommands to the main activity: it loads a
 * URL, reloads the web view, or shows, hides or clears the console output.
 */
package com.bellelor.brandphhs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CommandBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	CommandBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("BROADCAST_ACTION_LOAD")) {
			// argsLen and the extras arg0 to arg(n-1) mirror what sendLoadBroadcast writes; with
			// zero arguments nothing loads, and only the first argument is used as the URL.
			int argsCount = intent.getExtras().getInt("argsLen");
    		if(argsCount > 0) {
    			String [] args = new String[argsCount];
    			for(int i=0; i< argsCount; i++) {
    				args[i] = intent.getExtras().getString("arg" + i);
    			}
    			String url = args[0];
    			activity.loadUrl(url);
    		}
		} else if(intent.getAction().equals("BROADCAST_ACTION_REFRESH")) {
		    activity.appView().reload();
		} else if(intent.getAction().equals("BROADCAST_ACTION_SHOW_CONSOLE")) {
			activity.consoleOutput.show();
		} else if(intent.getAction().equals("BROADCAST_ACTION_HIDE_CONSOLE")) {
			activity.consoleOutput.hide();
		} else if(intent.getAction().equals("BROADCAST_ACTION_CLEAR_CONSOLE")) {
			activity.consoleOutput.clear();
		}

	}

}
