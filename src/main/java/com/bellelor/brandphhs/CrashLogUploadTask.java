/*
 * Uploads one crash log in the background: it posts the log text as a JSON body to the crash-log
 * endpoint on the configured api server. The local file is deleted only when the reply's JSON
 * status is "ok".
 */
package com.bellelor.brandphhs;

import android.content.Context;
import android.util.Log;

import java.io.File;

import org.json.JSONObject;
import org.json.JSONTokener;

import app.download.RawHttpPost;

class CrashLogUploadTask implements Runnable {
	final Context context;
	final String logContent;
	final File logFile;

	CrashLogUploadTask(Context context,String logContent,File logFile) {
		this.context = context;
		this.logContent = logContent;
		this.logFile = logFile;
	}

	@Override
	public void run() {
		try {
			RawHttpPost upload = new RawHttpPost("mobiletMeta " + logContent, AppConfig.getInstance().getServerUrl("api") + "/upgrade/api/mu/mobile/postCrashLog");
			upload.setBody(logContent);
			String result = upload.post(context, "application/json", "/mas/mobile/postCrashLog", logContent);
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			if(json.getString("status").equals("ok")) {
				Log.d("HandleCrashActivity", "submit crash log success");
				if(logFile != null && logFile.exists()) {
					logFile.delete();
				}
			}
		} catch (Exception e) {
			// Any failure, including a reply that is not JSON or has no status key, is only
			// logged, and the file is kept.
			e.printStackTrace();
			Log.e("HandleCrashActivity", "send crash log error, Exception:"+e.getMessage());
		}
	}

}
