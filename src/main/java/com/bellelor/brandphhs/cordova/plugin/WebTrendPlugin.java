package com.bellelor.brandphhs.cordova.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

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
	
	private boolean doPushEvent(JSONArray args, CallbackContext callbackContext) {
		return true;
	}

	private static Logger getLogger() {
		return Logger.getLogger(TAG);
	}
}
