/*
 * Saves photos to the album, by path or bitmap, and reads or matches the current Wi-Fi network's
 * name.
 */
package com.hp.smartmobile.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;

public interface IUtilManager {
	public boolean photoToAlbum(Activity context, String path);

	public boolean photoToAlbum(Activity context, Bitmap b);

	public String getWifiName(WifiManager wManager);

	public boolean isWifiName(WifiManager wManager, String wifiName);
}
