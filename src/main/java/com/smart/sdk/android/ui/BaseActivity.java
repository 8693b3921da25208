package com.smart.sdk.android.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the native screens. Their listeners and handlers read these fields from another
 * package; each names the screen itself, and active is true from onCreate until onDestroy.
 */
public class BaseActivity extends Activity {
	public Activity context;
	public Activity currentActivity;
	public Activity b;
	public Activity hostActivity;
	public boolean active;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = currentActivity = b = hostActivity = this;
		active = true;
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}
}
