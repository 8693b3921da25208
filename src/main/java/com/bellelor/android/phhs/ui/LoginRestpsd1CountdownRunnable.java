/*
 * Loop that sends a tick to loginHandler once a second, 61 ticks from 60 down to 0. It stops early
 * as soon as isVisible turns false.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

class LoginRestpsd1CountdownRunnable implements Runnable {

	final LoginRestpsd1Activity activity;

	LoginRestpsd1CountdownRunnable(LoginRestpsd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			if (activity.isVisible) {
				// one tick per second from 60 down to 0, while the screen is shown
				for (int i = 60; i >= 0; i--) {

					if (!activity.isVisible) {

						break;
					}

					Message msg = new Message();
					msg.what = 1;
					msg.obj = Integer.valueOf(i);
					activity.loginHandler.sendMessage(msg);
					// Blocks the running thread for a second per tick, about a minute in all; an
					// interrupt ends the loop through the catch.
					Thread.sleep(1000);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
