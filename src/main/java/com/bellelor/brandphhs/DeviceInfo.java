/*
 * Reads the device model, manufacturer and SDK level from Build once, at class load, and keeps
 * them as constant strings.
 */
package com.bellelor.brandphhs;

import android.os.Build;

public class DeviceInfo {
    public static final String deviceModel = Build.MODEL;
    public static final String deviceManufacturer = Build.MANUFACTURER;
    public static final String sdkVersion = Build.VERSION.SDK_INT + "";
}
