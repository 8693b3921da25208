/*
 * Bound service that stores log records in a local database and uploads them on a worker thread.
 * Each of the four public methods saves a record addressed to the host, the configured API path
 * and a per-kind endpoint, then posts message 1. The handler then tries every stored record and
 * deletes only those the server accepts, so the rest stay queued for the next pass.
 */
package com.bellelor.brandphhs.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.dao.LocalLogDao;
import app.download.NetworkUtils;
import app.download.RawHttpPost;
import app.logdb.LogDatabaseHelper;

import com.hp.smartmobile.Utils;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.brandphhs.vo.LocalLog;

import java.util.ArrayList;
import java.util.Date;

import org.apache.log4j.Logger;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogService extends Service {
	private static final String TAG = LogService.class.getSimpleName();

	private ILogService.Stub binder = new LogServiceBinder(this);

	@SuppressLint("HandlerLeak")
	private class LogHandler extends Handler {
		public LogHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Message 1, sent by each log method, starts an upload pass; passes run one at a time
			// on the worker looper, so they never overlap.
			switch (msg.what) {
			case 1:
				uploadPendingLogs();
				break;
			default:
				break;
			}
		}
	}

	private LogHandler handler;

	private LocalLogDao logStore;

	@Override
	public void onCreate() {
		super.onCreate();
		LogDatabaseHelper helper = new LogDatabaseHelper(this);
		logStore = new LocalLogDao(helper);
		// The thread is started before its looper is read; getLooper waits until the looper
		// exists.
		HandlerThread worker = new HandlerThread(TAG);
		worker.start();
		handler = new LogHandler(worker.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the worker; queued passes are dropped, but their records stay
		// in the database.
		handler.getLooper().quit();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void logUser(String host, String logJson) {
		LocalLog obj = new LocalLog();
		// The destination is plain concatenation: host H and API path /p give
		// H/p/mas/mobile/logUser, with no separator added.
		obj.setLogDest(host + AppConfig.getInstance().getApiPath()
				+ "/mas/mobile/logUser");
		obj.setLogString(logJson);
		obj.setLogTime(new Date().getTime());
		// Inserting before the message is sent means the pass it triggers can find this record.
		logStore.insert(obj);

		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void postLog(String host, String logJson) {
		LocalLog obj = new LocalLog();
		obj.setLogDest(host + AppConfig.getInstance().getApiPath()
				+ "/mas/mobile/postLog");
		obj.setLogString(logJson);
		obj.setLogTime(new Date().getTime());
		logStore.insert(obj);

		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void postUsageProfile(String host, String logJson) {
		LocalLog obj = new LocalLog();
		obj.setLogDest(host + AppConfig.getInstance().getApiPath()
				+ "/mas/mobile/postUsageProfile");
		obj.setLogString(logJson);
		obj.setLogTime(new Date().getTime());
		logStore.insert(obj);

		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void logEvent(String host, String logJson) {
		LocalLog obj = new LocalLog();
		obj.setLogDest(host + AppConfig.getInstance().getApiPath()
				+ "/mas/mobile/logEvent");
		obj.setLogString(logJson);
		obj.setLogTime(new Date().getTime());
		logStore.insert(obj);

		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	private void uploadPendingLogs() {
		try {
			// When getNetworkType returns -1 the pass uploads nothing, and the records wait for
			// the next message.
			if (NetworkUtils.getNetworkType(this) != -1) {
				ArrayList<LocalLog> logs = logStore.queryAll();
				if (logs != null) {
					for (LocalLog log : logs) {
						try {
						// Each record is posted separately; a failure is logged and the loop moves
						// on to the next record.
						RawHttpPost post = new RawHttpPost("log " + log.getId(), log.getLogDest());
						post.setBody(log.getLogString());
						String resp = post.post(this,
								"application/json", Utils.getLogUrl(log.getLogDest()),
								log.getLogString());
						// A record is deleted only when the reply parses as a JSON object whose
						// status is exactly ok; an empty reply, another status or a parse error
						// leaves it stored.
						if (!TextUtils.isEmpty(resp)) {
							JSONTokener tokenizer = new JSONTokener(resp);
							JSONObject respObj = (JSONObject) tokenizer
									.nextValue();

							String status = respObj.getString("status");
							if (status.equals("ok")) {
								// delete from the database.
								logStore.delete2(log);
							}
						}
						} catch (Exception ex) {
							getLogger().warn(ex.toString(), ex);
						}
					}
				}
			}
		} catch (Exception ex) {
			getLogger().warn(ex.toString(), ex);
		}
	}

	private static Logger getLogger() {
		return Logger.getLogger(TAG);
	}
}
