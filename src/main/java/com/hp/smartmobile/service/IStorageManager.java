package com.hp.smartmobile.service;

/**
 * Named string properties. setProperty/getProperty are the app's settings (null clears one);
 * persistProperty/readProperty/removeProperty are what web pages keep.
 */
public interface IStorageManager {
	public String getProperty(String key);

	public void setProperty(String key, String value);

	public void persistProperty(String key, String value);

	public String readProperty(String key);

	public void removeProperty(String key);
}
