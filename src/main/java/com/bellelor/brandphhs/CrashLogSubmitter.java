package com.bellelor.brandphhs;

import android.content.Context;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.bellelor.brandphhs.vo.CrashLog;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Uploads the crash reports CrashHandler left in the logs folder (crash-*.log), one CrashLog each,
 * through CrashLogUploadTask, which deletes a report once the server answers status "ok".
 */
public class CrashLogSubmitter {
	private final Context context;
	private volatile boolean cancelled;

	public CrashLogSubmitter(Context context) {
		this.context = context;
	}

	public void submitAllCrashLogs() {
		File[] files = new File(SmartMobile.singleton().getLogsFolder()).listFiles();
		for (int i = 0; files != null && i < files.length && !cancelled; i++) {
			if (files[i].getName().startsWith("crash-")) {
				try {
					String json = new Gson().toJson(new CrashLog(FileUtils.readFileToString(files[i], "UTF-8"), ""));
					new CrashLogUploadTask(context, json, files[i]).run();
				} catch (Exception e) {
					Logger.getLogger("CrashLogSubmitter").warn(e.toString(), e);
				}
			}
		}
	}

	public void cancel() {
		cancelled = true;
	}
}
