/*
 * Negative button of the forced upgrade dialog: with force set it calls onUpdate on the upgrader's
 * callback, otherwise onLater.
 */
package app.upgrade;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final AppUpgrader owner;
    final boolean force;

    CancelClickListener(AppUpgrader owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.force) {
            this.owner.callback.onUpdate();
        } else {
            this.owner.callback.onLater();
        }
    }
}
