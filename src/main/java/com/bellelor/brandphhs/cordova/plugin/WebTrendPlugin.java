/*
 * Forwards analytics events from the page to the log service. execute routes only the "pushEvent"
 * action, and the handler copies a fixed set of fields into a new JSON object, which LOG_SERVICE's
 * logEvent receives together with the configured base URL. Results use the ClientResult envelope
 * with code 0 or -1.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.bellelor.brandphhs.AppConfig;
import com.bellelor.brandphhs.service.ILogService;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ClientResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebTrendPlugin extends CordovaPlugin {

	private static final String TAG = "WebTrendPlugin";
	private static final String ACTION_PUSH_EVENT = "pushEvent";

	private static final String KEY_EVENT_DESC = "eventDesc";
	private static final String KEY_EVENT_PATH = "eventPath";
	private static final String KEY_EVENT_TYPE = "eventType";
	private static final String KEY_EVENT_CUSTOM_DATA = "customData";
	private static final String KEY_METHOD = "method";

	private static final int METHOD_CUSTOM_EVENT = 2;
	private static final int METHOD_BUTTON_CLICK = 1;

	@Override
    public boolean execute(String action, JSONArray arguments, CallbackContext callbackContext) throws JSONException {
        return ACTION_PUSH_EVENT.equalsIgnoreCase(action) ? doPushEvent(arguments, callbackContext) : 
        	super.execute(action, arguments, callbackContext);
    }
	
	/**
	 * Hands the page's event (a button click or a custom event) to LOG_SERVICE's event log.
	 */
	private boolean doPushEvent(JSONArray args, CallbackContext callbackContext) {
		try {
			// args[0] arrives as a JSON string; a missing or non-integer "method" makes getInt
			// throw, which ends in the error result.
			JSONObject obj = new JSONObject(args.getString(0));
			JSONObject event = new JSONObject();
			event.put(KEY_METHOD, obj.getInt(KEY_METHOD));
			// opt returns null for an absent key, and put with a null value removes the key, so
			// only fields the page sent are copied. For example, {"method":1,"eventPath":"/a"}
			// yields just those two keys.
			for (String key : new String[] { KEY_EVENT_DESC, KEY_EVENT_PATH, KEY_EVENT_TYPE, KEY_EVENT_CUSTOM_DATA }) {
				event.put(key, obj.opt(key));
			}
			((ILogService) SmartMobile.singleton().getServiceLocator()
					.lookupService("LOG_SERVICE")).logEvent(AppConfig.getInstance().getBaseUrl(), event.toString());
			ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, null);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result.toJSONObject()));
		} catch (Exception e) {
			// Logs a warning with the stack trace, then answers ERROR with code -1 and the
			// exception message.
			getLogger().warn(e.toString(), e);
			ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -1, e.getMessage());
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result.toJSONObject()));
		}
		return true;
	}

	private static Logger getLogger() {
		return Logger.getLogger(TAG);
	}
}
