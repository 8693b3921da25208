/*
 * Cordova plugin forwarding a log string from web content to the SmartMobile "LOG_SERVICE",
 * together with the base URL from AppConfig. The reply carries code 0 with OK status when the post
 * call returns, or code -1 with ERROR status when it throws RemoteException.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.os.RemoteException;
import android.util.Log;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ClientResult;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.brandphhs.service.ILogService;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class LogPlugin extends CordovaPlugin {

	private static final String TAG = "LogPlugin";

	public static final String ACTION_POST_LOG = "postLog";

	public LogPlugin() {
        super();
    }
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (ACTION_POST_LOG.equalsIgnoreCase(action)) {
			return doPostLog(args, callbackContext);
		}
        return super.execute(action, args, callbackContext);
    }

	private boolean doPostLog(JSONArray args, CallbackContext callbackContext) throws JSONException {
		try {
			// The first argument is read as a string; if it is missing, the JSONException
			// propagates out of execute instead of producing an error result.
			String log = args.getString(0);
			Log.d(TAG, "doPostLog : json = " + log);
			
			((ILogService) SmartMobile.singleton().getServiceLocator()
					.lookupService("LOG_SERVICE")).postLog(AppConfig.getInstance().getBaseUrl(), log);
			
			ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, null);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result.toJSONObject()));
		} catch (RemoteException e) {
			ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), -1, null);
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result.toJSONObject()));
		}

		// True is returned on both paths because the action was recognised even when posting
		// failed.
		return true;
	}
}
