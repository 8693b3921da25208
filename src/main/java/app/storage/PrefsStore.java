package app.storage;

import android.content.Context;

/**
 * The app's string values kept in SharedPreferences; the callers use the three pairs of names.
 */
public class PrefsStore {
	private static final String NAME = "app_prefs";

	public static String get(String key, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void put(String key, String value, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void remove(String key, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).commit();
	}

	public static String getString(String key, Context context) {
		return get(key, context);
	}

	public static void putString(String key, String value, Context context) {
		put(key, value, context);
	}

	public static String getValue(String key, Context context) {
		return get(key, context);
	}

	public static void putValue(String key, String value, Context context) {
		put(key, value, context);
	}

	public static void removeValue(String key, Context context) {
		remove(key, context);
	}
}
