/*
 * Counterpart of ProgressNotifier for status changes: run on the main looper, it passes the task's
 * URL, path, status and tag to every registered listener.
 */
package app.download;

class StatusNotifier implements Runnable {
    final FileDownloader downloader;
    final FileDownloader.DownloadTask task;

    StatusNotifier(FileDownloader downloader, FileDownloader.DownloadTask task) {
        this.downloader = downloader;
        this.task = task;
    }

    public void run() {
        for (FileDownloader.DownloadListener listener : downloader.listeners) {
            listener.onStatusChanged(task.url, task.filePath, task.status, task.tag);
        }
    }
}
