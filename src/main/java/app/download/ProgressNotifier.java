/*
 * Posted to the main looper by FileDownloader.notifyProgress, it reports the task's URL, path,
 * status, byte counts and tag to each registered listener.
 */
package app.download;

class ProgressNotifier implements Runnable {
    final FileDownloader downloader;
    final FileDownloader.DownloadTask task;

    ProgressNotifier(FileDownloader downloader, FileDownloader.DownloadTask task) {
        this.downloader = downloader;
        this.task = task;
    }

    public void run() {
        for (FileDownloader.DownloadListener listener : downloader.listeners) {
            listener.onProgress(task.url, task.filePath, task.status, task.downloadedBytes, task.totalBytes, task.tag);
        }
    }
}
