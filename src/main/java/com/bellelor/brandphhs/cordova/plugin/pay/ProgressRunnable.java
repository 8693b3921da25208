/*
 * Steps the plugin's progress bar up 2 percent every 100 ms, reaching 100 after fifty steps; once
 * the task's done flag is seen, the bar resets to 0 and the loop stops.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

class ProgressRunnable implements Runnable {
	final BrowserPlugin.ProgressRunner task;
	ProgressRunnable(BrowserPlugin.ProgressRunner task) {
		this.task = task;
	}
	public void run() {
		try {
		for(int i=1; i<=50; i++) {
			if (task.done) {
				task.plugin.progressBar.setProgress(0);
				break;
			}
			Thread.sleep(100);
			task.plugin.progressBar.setProgress(i*2);
		}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
}
