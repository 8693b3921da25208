/*
 * Bound service with one worker HandlerThread. schedule queues a TimeSyncTask for a host on that
 * thread, and getServerTime adds the shared static timeOffset to the local clock. For example, an
 * offset of 1,500 gives local milliseconds plus 1.5 seconds.
 */
package com.bellelor.brandphhs.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import org.apache.log4j.Logger;

public class OtherService extends Service {
	private static final String TAG = OtherService.class.getSimpleName();

	private OtherServiceRemote.OtherServiceStub binder = new OtherServiceBinder(this);

	private Handler handler;

	/**
	 * Volatile, so a write from any thread is seen by getServerTime; it stays 0, giving plain
	 * local time, until something changes it.
	 */
	static volatile long timeOffset = 0;
	
	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread worker = new HandlerThread(TAG);
		worker.start();
		handler = new Handler(worker.getLooper());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.getLooper().quit();
	}

	public void schedule(String host) {
		handler.post(new TimeSyncTask(this, host));
	}
	
	public long getServerTime() {
		return System.currentTimeMillis() + timeOffset;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	static Logger getLogger() {
		return Logger.getLogger(TAG);
	}
}
