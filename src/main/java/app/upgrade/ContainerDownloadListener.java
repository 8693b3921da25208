/*
 * Handles download status like the alternate listener, but for downloads started by
 * UpdateConfirmListener from the forced dialog. Status 1 shows the bar, 2 passes progress to
 * publishDownloadProgress, 3 installs the APK and finishes the activity, and 4 shows a toast and
 * hides the bar.
 */
package app.upgrade;

import android.view.View;
import android.widget.Toast;

import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.service.IDownloadManager;
import com.bellelor.mos.R;

import app.upgrade2.ApkDownloadTask;

class ContainerDownloadListener implements IDownloadManager.DownloadListener {

    final UpdateConfirmListener clickListener;
    final ApkDownloadTask downloadTask;
    
    ContainerDownloadListener(UpdateConfirmListener clickListener, ApkDownloadTask downloadtask) {
        this.clickListener = clickListener;
        this.downloadTask = downloadtask;
    }

    @Override
    public void onDownloadStatusUpdated(Download download) {
        if (1 == download.getStatus()) {
            this.clickListener.owner.progressBar.setVisibility(View.VISIBLE);
        } else if (download.getStatus() == 2) {
            // Progress reaches the bar only while the upgrader is not cancelled; otherwise the
            // download task itself is cancelled.
            if (!this.clickListener.owner.isCancelled()) {
                this.clickListener.owner.publishDownloadProgress(download.getProgress());
            } else {
                downloadTask.cancel(false);
            }
        } else if (3 == download.getStatus()) {
            String path = download.getPath();
            this.clickListener.owner.installApk(path);
        } else if (4 == download.getStatus()) {
            Toast.makeText(this.clickListener.owner.activity,
                    this.clickListener.owner.activity.getString(R.string.upgrade_container_fail), Toast.LENGTH_SHORT)
                    .show();
            this.clickListener.owner.progressBar.setVisibility(View.GONE);
            // The forced dialog builds its confirm listener with force true, so a failure there
            // finishes the activity; the else path plays the animation before onReady.
            if (this.clickListener.force) {
                this.clickListener.owner.activity.finish();
            } else {
                this.clickListener.owner.startProgressThread(
                        1,
                        this.clickListener.owner.activity
                                .getString(R.string.container_download_failed));
            }
        }
    }
}
