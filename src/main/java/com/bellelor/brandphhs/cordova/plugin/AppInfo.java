/*
 * Cordova plugin answering "getAppInfo" with metadata about the current app. The app id comes from
 * AppConfig, and each getter looks up the SmartMobile "APP_SERVICE" app manager afresh and reads
 * one property of the app record with that id. The eight values are collected into a string map,
 * wrapped by ClientResult with code 0, and sent back as an OK plugin result. Other actions fall
 * through to the base CordovaPlugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.IAppManager;
import com.bellelor.brandphhs.AppConfig;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class AppInfo extends CordovaPlugin {

	public static final String COMMAND_GET_APP_INFO = "getAppInfo";

	public AppInfo() {
		super();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Action matching ignores case, so "GETAPPINFO" is handled too.
		if(COMMAND_GET_APP_INFO.equalsIgnoreCase(action)) {
			return doGetAppInfo(args, callbackContext);
		}
		return super.execute(action, args, callbackContext);
	}

	private boolean doGetAppInfo(JSONArray args, CallbackContext callbackContext){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", getId());
		map.put("label", getLabel());
		map.put("version", getVersion());
		map.put("description", getDescription());
		map.put("minVersion", getMinVersion());
		map.put("containerVer", getContainerVer());
		map.put("minContainerVer", getMinContainerVer());
		map.put("sourceRoot", getSourceRoot());
		// The callback is answered synchronously here, and returning true tells Cordova the action
		// was recognised.
		ClientResult result = ClientResult.generateClientResult(cordova.getActivity(), 0, map);
		callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result.toJSONObject()));
		return true;
	}

	private String getSourceRoot() {
		String appId = AppConfig.getInstance().getAppId();
		// Each getter repeats the service lookup and the getApp call, so one doGetAppInfo call
		// performs seven lookups for the same app.
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getPath();
	}

	private String getId() {
		String appId = AppConfig.getInstance().getAppId();
		return appId;
	}

	private String getLabel() {
		String appId = AppConfig.getInstance().getAppId();
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getLabel();
	}

	private String getVersion() {
		String appId = AppConfig.getInstance().getAppId();
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getVersion();
	}

	private String getDescription() {
		String appId = AppConfig.getInstance().getAppId();
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getDescription();
	}

	private String getMinVersion() {
		String appId = AppConfig.getInstance().getAppId();
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getJsonExtends().optString("minVersion");
	}
	
	private String getContainerVer() {
		String appId = AppConfig.getInstance().getAppId();
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getJsonExtends().optString("containerVersion");
	}
	
	private String getMinContainerVer() {
		String appId = AppConfig.getInstance().getAppId();
		return ((IAppManager) SmartMobile.singleton().getServiceLocator()
				.lookupService("APP_SERVICE")).getApp(appId).getJsonExtends().optString("minContainerVersion");
	}
}
