/*
 * Keeps string properties in one app-private preferences file opened by the constructor.
 * setProperty is the single writer, and persistProperty, readProperty and removeProperty all route
 * through setProperty or getProperty, so both sets of names see the same values.
 */
package com.hp.smartmobile.service.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.SmartMobileService;

/**
 * Named properties kept in SharedPreferences; the persist/read/remove forms that web pages use
 * work on the same properties. Usable before onCreate runs.
 */
public class SmartMobileStorageManager extends SmartMobileService implements IStorageManager {
	private final SharedPreferences mSettings;

	public SmartMobileStorageManager(IContextable context) {
		super(context);
		Context c = (Context) context.getRawContext();
		mSettings = c.getSharedPreferences("smartmobile_properties", Context.MODE_PRIVATE);
	}

	@Override
	protected void onCreate() {
		// With no listener registered, readiness simply goes unreported.
		OnStatusChangeListener l = getInitializtionListener();
		if (l != null) {
			l.onReady(this);
		}
	}

	@Override
	public String getProperty(String key) {
		return mSettings.getString(key, null);
	}

	@Override
	public void setProperty(String key, String value) {
		// A null value deletes the key instead of storing null, so getProperty then answers null.
		// commit() writes synchronously before returning.
		if (value == null) {
			mSettings.edit().remove(key).commit();
		} else {
			mSettings.edit().putString(key, value).commit();
		}
	}

	@Override
	public void persistProperty(String key, String value) {
		setProperty(key, value);
	}

	@Override
	public String readProperty(String key) {
		return getProperty(key);
	}

	@Override
	public void removeProperty(String key) {
		setProperty(key, null);
	}
}
