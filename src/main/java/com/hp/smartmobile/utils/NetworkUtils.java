/*
 * Reports the active network's type as a ConnectivityManager type value, or -1 when the
 * connectivity service or an active network is unavailable.
 */
package com.hp.smartmobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {  

	private static final String TAG = NetworkUtils.class.getSimpleName();

	public static int getNetworkType(Context context) {

		int networkType;

		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null){
			networkType = -1;
		} else {
		   NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			 if (networkInfo == null){
				 networkType = -1;
			 } else {
				 // Callers compare this result with ConnectivityManager constants such as
				 // TYPE_WIFI.
				 networkType = networkInfo.getType();
			 }
		}

		return networkType;
	}
  
}
