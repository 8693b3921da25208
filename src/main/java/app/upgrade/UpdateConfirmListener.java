/*
 * Update button of the forced dialog: downloads from the upgrader's containerUrl with an
 * ApkDownloadTask. Its ContainerDownloadListener shows progress, then installs the APK or closes
 * the activity on failure.
 */
package app.upgrade;

import android.content.DialogInterface;

import com.bellelor.mos.R;

import app.upgrade2.ApkDownloadTask;

class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final AppUpgrader owner;
    final boolean force;

    UpdateConfirmListener(AppUpgrader owner, boolean force) {
        this.owner = owner;
        this.force = force;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.showMessage(owner.activity
                .getString(R.string.downloading_container));

        ApkDownloadTask task = new ApkDownloadTask();
        task.setListener(new ContainerDownloadListener(this, task));
        task.execute(owner.containerUrl);
    }
}
