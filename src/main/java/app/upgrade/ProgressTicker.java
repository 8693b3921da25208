/*
 * Fills the upgrader's progress bar from 1 to 100 at 5 ms per step, about half a second in total,
 * then signals the handler.
 */
package app.upgrade;

import android.os.Message;

class ProgressTicker implements Runnable {
    final AppUpgrader owner;
    final int what;

    ProgressTicker(AppUpgrader owner, int what) {
        this.owner = owner;
        this.what = what;
    }

    @Override
    public void run() {
        try {
            for (int i = 1; i <= 100; i++) {
                Thread.sleep(5);
                owner.progressBar.setProgress(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The message is sent in finally, so the handler receives what even if the loop is
            // interrupted.
            Message msg = new Message();
            msg.what = what;
            owner.handler.sendMessage(msg);
        }
    }
}
