/*
 * Sends countdownHandler one what-1 message for each value from 60 down to 0 and sleeps a second
 * between them, which makes 61 ticks over about a minute.
 */
package com.bellelor.android.phhs.ui;

import android.os.Message;

/**
 * 倒计时线程
 * 
 * 通知Handler每秒钟更新一次按钮显示的值
 */
class LoginVerify2CountdownRunnable implements Runnable {
	final LoginVerify2Activity activity;
	LoginVerify2CountdownRunnable(LoginVerify2Activity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			if (activity.isVisible) {
				int counter = 60;
				// Clearing isVisible stops the ticks at the next check.
				while ((counter >= 0) && (activity.isVisible)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = Integer.valueOf(counter);
					activity.countdownHandler.sendMessage(msg);
					Thread.sleep(1000);
					counter--;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
