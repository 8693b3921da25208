/*
 * Updates the store list on the handler's thread and tells the pull-down view which operation
 * finished: what 0 is the initial load, 1 is pull-to-refresh and 2 is load-more.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

class AddressHandler extends Handler {

	final AddressListActivity activity;
	
	AddressHandler(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		
		// Any other what value is ignored.
		switch (msg.what) {
		
		case 0:
			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.notifyDidLoad();
			break;
		
		case 1:
			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.notifyDidRefresh();
			break;
			
		case 2:
			activity.adapter.notifyDataSetChanged();
			activity.pullDownView.notifyDidMore();
			break;
			
		}
		
	}

}
