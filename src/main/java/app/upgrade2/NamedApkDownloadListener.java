/*
 * Same behaviour as ApkDownloadListener, used for downloads saved under the app id name. On status
 * 2 it aborts the managed download by UUID if the owning task was cancelled, then forwards each
 * update to the task's listener.
 */
package app.upgrade2;

import com.hp.smartmobile.domain.Download;
import com.hp.smartmobile.service.IDownloadManager;

class NamedApkDownloadListener implements IDownloadManager.DownloadListener {
    final ApkDownloadTask task;
    final IDownloadManager manager;

    NamedApkDownloadListener(ApkDownloadTask task, IDownloadManager manager) {
        this.task = task;
        this.manager = manager;
    }

    public void onDownloadStatusUpdated(Download download) {
        int status = download.getStatus();
        if (status == 2 && task.isCancelled()) {
            manager.abort(download.getUuid());
        }
        if (task.listener != null) {
            task.listener.onDownloadStatusUpdated(download);
        }
    }
}
