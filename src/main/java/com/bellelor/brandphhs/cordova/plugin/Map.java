/*
 * Cordova plugin that opens a screen for "showMap" and reports its outcome asynchronously. showMap
 * registers this plugin for activity results, passes the first argument as the "option" extra and
 * stores the callback. onActivityResult later answers that callback once and clears it. Replies
 * are JSON objects with content, message and result fields, where result is 0 for OK and -1
 * otherwise.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends CordovaPlugin {

	/**
	 * Pending callback of the single outstanding showMap call; a second call made before the
	 * result arrives replaces it.
	 */
	private CallbackContext mCallbackContext;

	public static final String COMMAND_SHOWMAP = "showMap";

	private static final int REQ_CODE_SEARCHLIST = 1001;

	public Map() {
		super();
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (COMMAND_SHOWMAP.equalsIgnoreCase(action)) {
			return showMap(args, callbackContext);
		}
		return super.execute(action, args, callbackContext);
	}

	private boolean showMap(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		// 回调接口
		cordova.setActivityResultCallback(this);

		JSONObject jsonobj = args.getJSONObject(0);

		CordovaActivity activity = (CordovaActivity) cordova.getActivity();
		Intent intent = new Intent(cordova.getActivity(),null);
		intent.putExtra("option", jsonobj.toString());
		activity.startActivityForResult((CordovaPlugin) this, intent,
				REQ_CODE_SEARCHLIST);

		mCallbackContext = callbackContext;
		// The result is sent later from onActivityResult
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Results with another request code, or arriving when no call is pending, are only passed
		// on to the superclass.
		if (REQ_CODE_SEARCHLIST == requestCode && mCallbackContext != null) {
			((CordovaActivity) cordova.getActivity()).setActivityResultCallback(null);
			if (resultCode == Activity.RESULT_OK) {
				String resultStr = intent.getExtras().getString("result");
				showMapOK(mCallbackContext, resultStr);
			} else {
				showMapERROR(mCallbackContext);
			}
			// Clearing the callback means each showMap call is answered at most once.
			mCallbackContext = null;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private void showMapOK(CallbackContext callbackContext, String result) {

		if (callbackContext != null) {
			JSONObject object = new JSONObject();

			try {
				// The "result" extra must hold JSON object text; if parsing fails, the exception
				// is only printed and the OK result is sent with an empty object, because the
				// later puts are skipped.
				object.put("content", new JSONObject(result));
				object.put("message", "");
				object.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,
					object));
		}
	}

	private void showMapERROR(CallbackContext callbackContext) {

		if (callbackContext != null) {
			JSONObject object = new JSONObject();

			try {
				object.put("content", new JSONObject());
				object.put("message", "");
				object.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR,
					object));
		}
	}
}
