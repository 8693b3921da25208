/*
 * Handler bound to the activity whose switch has no cases, so every message it receives is
 * ignored.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

class EmptyMessageHandler extends Handler {
	
	final HomeActivity activity;
	
	EmptyMessageHandler(HomeActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what){
			
		}
	}

}
