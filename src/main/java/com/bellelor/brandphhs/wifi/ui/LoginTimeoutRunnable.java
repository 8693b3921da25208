/*
 * Background watcher started by the login click. It polls the activity's error and finished-page
 * counters every 10 ms. It posts code 3 to the activity's handler on the first error, on the third
 * finished page, or after 3000 polls (about 30 seconds) with neither.
 */
package com.bellelor.brandphhs.wifi.ui;

import android.os.Message;

class LoginTimeoutRunnable implements Runnable {

	final LoginClickListener clickListener;
	
	LoginTimeoutRunnable(LoginClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		// Checked only once, before polling, so an activity destroyed before the watcher starts
		// gets no message at all.
		if(clickListener.act.destroyed) {
			return;
		}
		int count = 0;
		try {
			// 每10ms检查一次页面加载状态，最多等待3000次
			while (count < 3000) {
				Thread.sleep(10);
				if (clickListener.act.errorCount >= 1) {
					Message msg = new Message();
					msg.what = 3;
					clickListener.act.handler.sendMessage(msg);
					return;
				}
				if (clickListener.act.pageFinishCount >= 3) {
					Message msg = new Message();
					msg.what = 3;
					clickListener.act.handler.sendMessage(msg);
					return;
				}
				count++;
			}

			Message msg = new Message();
			msg.what = 3;
			//超时
			clickListener.act.handler.sendMessage(msg);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
