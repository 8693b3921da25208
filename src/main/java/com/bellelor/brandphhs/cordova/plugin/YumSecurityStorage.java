/*
 * Exposes the SmartMobile storage service to Cordova as persist, read and remove actions on string
 * keys. Each action parses args[0] as a JSON string holding key (plus value, for persist) and
 * looks up STORAGE_SERVICE. It then replies once with a {content, message, result} envelope:
 * result 0 with Status.OK, or result -1 with Status.ERROR from resultERROR when anything throws.
 * Unknown actions fall through to CordovaPlugin's default execute.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IStorageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumSecurityStorage extends CordovaPlugin {
	public static final String COMMAND_PERSISTPROPERTY = "persistProperty";
	public static final String COMMAND_READPROPERTY = "readProperty";
	public static final String COMMAND_REMOVEPROPERTY = "removeProperty";

	public static final String PARAM_key = "key";
	public static final String PARAM_value = "value";

	@Override
	public boolean execute(final String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {

		if (COMMAND_PERSISTPROPERTY.equalsIgnoreCase(action)) {
			return persistProperty(args, callbackContext);
		} else if (COMMAND_READPROPERTY.equalsIgnoreCase(action)) {
			return readProperty(args, callbackContext);
		} else if (COMMAND_REMOVEPROPERTY.equalsIgnoreCase(action)) {
			return removeProperty(args, callbackContext);
		}

		return super.execute(action, args, callbackContext);

	}

	private boolean persistProperty(JSONArray args,
			CallbackContext callbackContext) {
		try {

			/**
			 * 获取参数
			 */
			String params = args.getString(0);
			JSONObject jsonobject = new JSONObject(params);
			// Both fields must be JSON strings. A number or boolean fails the String cast and a
			// missing key makes get throw; in either case the caller gets the error reply.
			String key = (String) jsonobject.get(PARAM_key);
			String value = (String) jsonobject.get(PARAM_value);

			IStorageManager storageManager = (IStorageManager) SmartMobile.singleton()
					.getServiceLocator().lookupService("STORAGE_SERVICE");
			storageManager.persistProperty(key, value);

			persistPropertyOK(callbackContext);

		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		// Always returns true, so a failure reaches JavaScript only through the error reply and
		// never as an unknown action.
		return true;
	}

	private boolean readProperty(JSONArray args, CallbackContext callbackContext) {
		try {
			/**
			 * 获取参数
			 */
			String params = args.getString(0);
			JSONObject jsonobject = new JSONObject(params);
			String key = (String) jsonobject.get(PARAM_key);
			IStorageManager storageManager = (IStorageManager) SmartMobile.singleton()
					.getServiceLocator().lookupService("STORAGE_SERVICE");
			String result = storageManager.readProperty(key);

			// A key with no stored value is reported as an error, not as an empty success.
			if (result == null) {
				resultERROR(callbackContext);
			} else {
				readPropertyOK(callbackContext, result);
			}

		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		return true;
	}

	private boolean removeProperty(JSONArray args,
			CallbackContext callbackContext) {
		try {

			/**
			 * 获取参数
			 */
			String params = args.getString(0);
			JSONObject jsonobject = new JSONObject(params);
			String key = (String) jsonobject.get(PARAM_key);

			IStorageManager storageManager = (IStorageManager) SmartMobile.singleton()
					.getServiceLocator().lookupService("STORAGE_SERVICE");
			// Success is sent whenever removeProperty returns without throwing; this method does
			// not check for the key first.
			storageManager.removeProperty(key);
			removePropertyOK(callbackContext);

		} catch (Exception e) {
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		return true;
	}

	private void persistPropertyOK(CallbackContext callbackContext) {
		if (callbackContext != null) {

			JSONObject jresult = new JSONObject();
			try {
				jresult.put("content", new JSONObject());
				jresult.put("message", "");
				jresult.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult r = new PluginResult(PluginResult.Status.OK, jresult);

			callbackContext.sendPluginResult(r);
		}
	}

	/**
	 * Stored text is returned in its richest JSON form. "{\"a\":1}" becomes an object and "[1,2]"
	 * becomes an array. Text that parses as neither, such as abc, is sent as the plain string.
	 */
	private void readPropertyOK(CallbackContext callbackContext, String result) {

		JSONObject jresult = null;

		if (callbackContext != null) {

			jresult = new JSONObject();
			try {
				JSONObject jobject = null;
				JSONArray jarray = null;
				// The parses are nested, so the array parse is tried only after the object parse
				// fails. Each failure is printed and swallowed.
				try {
					jobject = new JSONObject(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					try {
						jarray = new JSONArray(result);
					} catch (Exception ex1) {
						ex1.printStackTrace();
					}
				}

				if (jobject != null) {
					jresult.put("content", jobject);
				} else if (jarray != null) {
					jresult.put("content", jarray);
				} else {
					jresult.put("content", result);
				}

				jresult.put("message", "");
				jresult.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult r = new PluginResult(PluginResult.Status.OK, jresult);
			callbackContext.sendPluginResult(r);
		} else {
			return;
		}
	}

	private void removePropertyOK(CallbackContext callbackContext) {
		if (callbackContext != null) {

			JSONObject jresult = new JSONObject();
			try {
				jresult.put("content", new JSONObject());
				jresult.put("message", "");
				jresult.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult r = new PluginResult(PluginResult.Status.OK, jresult);

			callbackContext.sendPluginResult(r);
		}
	}

	/**
	 * Uses the same envelope as the success replies but with result -1 and Status.ERROR, so the
	 * JavaScript error handler receives it.
	 */
	private void resultERROR(CallbackContext callbackContext) {

		if (callbackContext != null) {

			JSONObject jresult = new JSONObject();

			try {
				jresult.put("content", new JSONObject());
				jresult.put("message", "");
				jresult.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult r = new PluginResult(PluginResult.Status.ERROR,
					jresult);

			callbackContext.sendPluginResult(r);
		}
	}
}
