/*
 * Runnable that posts message 1 to the home status handler, with text that names refresh and gives
 * the current time in milliseconds.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

class RefreshTask implements Runnable {

	final HomePullDownListener listener;

	RefreshTask(HomePullDownListener listener) {
		this.listener = listener;
	}

	public void run() {
		Message lMsg = listener.activity.statusHandler.obtainMessage(1);
		lMsg.obj = "After refresh " + System.currentTimeMillis();
		lMsg.sendToTarget();
	}
}
