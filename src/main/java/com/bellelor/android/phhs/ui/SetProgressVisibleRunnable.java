/*
 * Shows or hides the container's title bar; true sets VISIBLE, and false sets GONE so the bar
 * takes no layout space.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SetProgressVisibleRunnable implements Runnable {

	final SysContainer2Activity activity;
	final boolean visible;
	
	SetProgressVisibleRunnable(SysContainer2Activity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		if(visible){
			activity.titleBar.setVisibility(View.VISIBLE);
		}else{
			activity.titleBar.setVisibility(View.GONE);
		}
	}

}
