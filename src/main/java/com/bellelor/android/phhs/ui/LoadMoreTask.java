/*
 * Runnable that posts message 2 to the home status handler, with text that names load-more and
 * gives the current time in milliseconds.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

class LoadMoreTask implements Runnable {

	final HomePullDownListener listener;

	LoadMoreTask(HomePullDownListener listener) {
		this.listener = listener;
	}

	public void run() {
		Message lMsg = listener.activity.statusHandler.obtainMessage(2);
		lMsg.obj = "After more " + System.currentTimeMillis();
		lMsg.sendToTarget();
	}
}
