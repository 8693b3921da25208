/*
 * Builds result envelopes as JSON objects with an integer "result", a "message" and, when content
 * is non-null, a "content" entry. The first overload looks up the message in the app's string
 * resources by result code. The other two take the message directly and differ only in content
 * type, so a JSONObject argument picks the JSONObject overload, which behaves the same. Each
 * returns null if a JSONException occurs.
 */
package com.hp.smartmobile.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialJsonUtil {
	
	
	
	
	/**
	 * Convert to JSONObject
	 * @param context
	 * @param result
	 * @param content
	 * @return
	 */
	public static JSONObject toJSONObject(Context context, int result, JSONObject content) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			if(content != null) {
				jsonObject.put("content", content);
			}
			String resultKey = "";
			if(result >= 0) {
				resultKey = String.valueOf(result);
			} else {
				// Negative codes map to their absolute value plus an underscore: -3 gives the
				// resource name smart_mobile_plugin_result_3_, while 3 gives
				// smart_mobile_plugin_result_3.
				resultKey = String.valueOf(-result) + "_";
			}
			// getIdentifier yields 0 when no such string exists, and getString then throws
			// Resources.NotFoundException, which is not caught here and reaches the caller.
			String msg = context.getString(context.getResources().getIdentifier("smart_mobile_plugin_result_" + resultKey, "string", context.getPackageName()));
			jsonObject.put("message", msg);
			jsonObject.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	/**
	 * Convert to JSONObject
	 * @param context
	 * @param result
	 * @param msg
	 * @param content
	 * @return
	 */
	public static JSONObject toJSONObject(Context context, int result, String msg, JSONObject content) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			if(content != null) {
				jsonObject.put("content", content);
			}
			// With org.json, putting a null msg removes the key, so the envelope then has no
			// message entry.
			jsonObject.put("message", msg);
			jsonObject.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	
	/**
	 * Convert to JSONObject
	 * @param context
	 * @param result
	 * @param msg
	 * @param content
	 * @return
	 */
	public static JSONObject toJSONObject(Context context, int result, String msg, Object content) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			if(content != null) {
				jsonObject.put("content", content);
			}
			jsonObject.put("message", msg);
			jsonObject.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}
	
	
	
}
