/*
 * Bound service that fetches metadata over HTTP and downloads update archives with a
 * FileDownloader. downloadDiff saves to a randomly named zip under /sdcard and keeps the request
 * and target directory in a DownloadTag. The downloader's callbacks read that tag and broadcast
 * progress intents: download progress is scaled to 0–90 percent, and 100 is sent only after the
 * archive is unzipped and deleted.
 */
package com.bellelor.brandphhs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.download.FileDownloader;
import app.download.RawHttpPost;

import com.hp.smartmobile.Utils;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class MobiletService extends Service implements
		FileDownloader.DownloadListener {
	private IMobiletService.Stub binder = new MobiletServiceBinder(this);

	private FileDownloader downloader;

	@Override
	public void onCreate() {
		// The listener is registered before any download can be requested; onDestroy removes it
		// again.
		downloader = new FileDownloader(this);
		downloader.addListener(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		downloader.removeListener(this);
		downloader = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public String fetchMeta(String host, String request) {
		RawHttpPost post = new RawHttpPost("mobiletMeta " + request, host
				+ "/mas/mobile/mobiletMeta");
		post.setBody(request);
		return post.post(MobiletService.this, "application/json",
				"/mas/mobile/mobiletMeta", "");
	}

	public String fetchUnsupported(String host, String request) {
		throw new UnsupportedOperationException();
	}

	/**
	 * lastPercent starts at 0, so the first broadcast comes once progress passes 10 percent.
	 */
	public int downloadDiff(String host, String request, String targetDir) {
		DownloadTag tag = new DownloadTag();
		tag.request = request;
		tag.targetDir = targetDir;
		tag.lastPercent = 0;
		return downloader.download(host + "/mas/mobile/downloadMobiletDiff",
				"/sdcard/testmobile-" + UUID.randomUUID() + ".zip", 1, request,
				tag);
	}

	/**
	 * Status 0 is sent with progress, 1 with the final 100 percent and 2 with an error text.
	 */
	private void broadcastProgress(String request, int percent, int status,
			String error) {
		Intent intent = new Intent(
				"com.bellelor.mos.atmobile.intent.action.MOBLITET_UPGRADE_PROGRESS_UPDATED");
		intent.putExtra(
				"MOBLITET_UPGRADE_PROGRESS_UPDATED_EXTRA_REQUEST",
				request);
		intent.putExtra(
				"MOBLITET_UPGRADE_PROGRESS_UPDATED_EXTRA_PERCENT",
				percent);
		intent.putExtra(
				"MOBLITET_UPGRADE_STATUS_CHANGED_EXTRA_STATUS",
				status);
		intent.putExtra(
				"MOBLITET_UPGRADE_STATUS_CHANGED_EXTRA_ERROR",
				error);
		sendBroadcast(intent);
	}

	@Override
	public void onStatusChanged(String reference, String localFile, int status,
			Object tag) {
		DownloadTag dtag = (DownloadTag) tag;
		switch (status) {
		case 3:
			// Not finished yet.
			broadcastProgress(dtag.request, 90, 0, null);
			File targetFile = new File(localFile);
			try {
				// Unzip and delete run only when the path is an existing regular file; otherwise
				// only the 90 percent broadcast goes out.
				if (targetFile.exists() && targetFile.isFile()) {
					Utils.unzipFile(localFile, dtag.targetDir);
					FileUtils.deleteQuietly(targetFile);
					// DONE now.
					broadcastProgress(dtag.request, 100, 1, null);
				}
			} catch (IOException e) {
				getLogger().warn(e.toString(), e);
				broadcastProgress(dtag.request, 0, 2, e.toString());
			}
			break;
		// Downloader statuses 2 and 5 both report the same generic error at 0 percent.
		case 2:
		case 5:
			broadcastProgress(dtag.request, 0, 2, "internal error");
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgress(String reference, String localFile, int status,
			long downloadedBytes, long totalBytes, Object tag) {
		DownloadTag dtag = (DownloadTag) tag;
		if (status == 1) {
			// Example: 3,000 of 10,000 bytes gives 30; with lastPercent 15 the gap of 15 exceeds
			// 10, so lastPercent becomes 30 and 27 percent is broadcast.
			int percent = (int) (100 * downloadedBytes / totalBytes);
			if (percent - dtag.lastPercent > 10) {
				dtag.lastPercent = percent;

				// Update events every 10%.
				broadcastProgress(dtag.request, percent * 9 / 10, 0, null);
			}
		}
	}

	private static Logger getLogger() {
		return Logger.getLogger("MobiletService");
	}

	private static class DownloadTag {
		String request;
		String targetDir;
		int lastPercent;

		@Override
		public String toString() {
			return "DownloadTag [" + request + "," + targetDir + ","
					+ lastPercent + "]";
		}
	}
}
