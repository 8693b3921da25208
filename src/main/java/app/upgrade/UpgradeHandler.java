/*
 * Turns ProgressTicker messages into callback calls on the looper of the thread that created the
 * upgrader.
 */
package app.upgrade;

import android.os.Handler;
import android.os.Message;

class UpgradeHandler extends Handler {

    final AppUpgrader owner;

    UpgradeHandler(AppUpgrader owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.active) {

            // what 2 calls onFailure with a fixed code; 1 and every other value call onReady.
            switch (msg.what) {
            case 1:
                owner.callback.onReady();
                break;
            case 2:
                owner.callback.onFailure("-----");
                break;
            default:
                owner.callback.onReady();
                break;
            }
        }
    }

}
