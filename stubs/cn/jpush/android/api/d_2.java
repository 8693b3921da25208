// Stand-in for the JPush SDK's internal class d_2 that the app calls directly: the same work as JPushInterface.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class d_2 {
	public static String e(Context context) {
		return JPushInterface.getRegistrationID(context);
	}

	public static void a(Context context, String alias, Set<String> tags) {
		JPushInterface.setAliasAndTags(context, alias, tags);
	}
}
