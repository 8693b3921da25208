// Stand-in for the JPush SDK's JPushInterface: no push service runs here, so the device stays unregistered.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** JPush's answer before the device has registered: no id. */
	public static String getRegistrationID(Context context) {
		return "";
	}

	/** Alias and tags live on the push server, which is not reachable here. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
	}
}
