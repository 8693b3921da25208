package com.hp.smartmobile;

/**
 * The platform context the framework runs in: the raw platform object and the UI thread.
 */
public interface IContextable {
	public Object getRawContext();

	public void runOnUIThread(Runnable runnable);

	public void runOnUIThreadDelayed(Runnable runnable, int delayMillis);
}
