/*
 * Wraps an Android context so callers get the application-wide context and can post runnables,
 * immediately or after a delay, to the main thread's looper.
 */
package com.hp.smartmobile.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hp.smartmobile.IContextable;

public class AndroidContext implements IContextable {
	private Context mApplication;
	private Handler mHandler;

	public AndroidContext(Context context) {
		// Only the application context is stored, so a passed Activity is not kept by this object.
		mApplication = context.getApplicationContext();
		mHandler = new Handler(Looper.getMainLooper());
	}
	
	@Override
	public Object getRawContext() {
		return mApplication;
	}

	@Override
	public void runOnUIThread(Runnable runnable) {
		mHandler.post(runnable);
	}

	@Override
	public void runOnUIThreadDelayed(Runnable runnable, int delayMillis) {
		mHandler.postDelayed(runnable, delayMillis);
	}
}
