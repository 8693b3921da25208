/*
 * Converts org.json trees into plain Java collections: toList and toMap pass every element through
 * unwrap, which calls back into them for nested arrays and objects. The result therefore holds
 * only Lists, Maps and leaf values.
 */
package app.download;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * String to list and map and return the list and map 
 */
public class JsonUtils {

	private static String className = JsonUtils.class.getName();

	private JsonUtils() {
		// hide default constructor
	}

	public static List<Object> toList(JSONArray array) {
		List<Object> list = new ArrayList<Object>(array.length());

		for (int i = 0, l = array.length(); i < l; i++) {
			list.add(unwrap(array.opt(i)));
		}

		return list;
	}

	public static Map<String, Object> toMap(JSONObject object) {

		Map<String, Object> map = new HashMap<String, Object>();

		Iterator<String> keys = object.keys();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			map.put(key, unwrap(object.opt(key)));
		}

		return map;
	}

	/**
	 * Returns null for a null or empty string, but an empty map for text that is not a JSON
	 * object, so callers can tell no input from bad input.
	 */
	public static Map<String, Object> parseMap(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		} else {
			Map<String, Object> map;

			try {
				JSONObject jsonObj = new JSONObject(jsonStr);
				map = JsonUtils.toMap(jsonObj);
			} catch (JSONException e) {
				map = new HashMap<String, Object>();
			}

			return map;
		}
	}

	/**
	 * Values that are not containers, including null, come back unchanged.
	 */
	public static Object unwrap(Object json) {
		if (json instanceof JSONArray) {
			json = toList((JSONArray) json);
		} else if (json instanceof JSONObject) {
			json = toMap((JSONObject) json);
		}

		return json;
	}
}
