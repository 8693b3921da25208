package com.hp.smartmobile.service;

import com.hp.smartmobile.domain.Download;

/**
 * Downloads to local files. Status codes of a Download: 1 pending, 2 in progress, 3 complete,
 * 4 failed, 5 aborted. method 1 is POST (content as the body), anything else GET.
 */
public interface IDownloadManager {
	public interface DownloadListener {
		public void onDownloadStatusUpdated(Download download);
	}

	public void download(String url, String path, DownloadListener listener, String content, int method);

	public void download(String url, String path, DownloadListener listener, String uuid, boolean isForce,
			String content, int method);

	/**
	 * A stream download starts with a 40-byte header that must be all zeros; it is not written
	 * to the file.
	 */
	public void downloadStream(String url, String path, DownloadListener listener, String content, int method);

	public void downloadStream(String url, String path, DownloadListener listener, String uuid, boolean isForce,
			String content, int method);

	/**
	 * Like download, but runs in the caller's thread and calls the listener there.
	 */
	public void downloadStreamInCaller(String url, String path, DownloadListener listener, String content,
			int method);

	public void abort(String uuid);
}
