/*
 * Cordova plugin with the same three actions as AppManager but stricter input. "startApp" requires
 * url, title and isShowTitle in its JSON string argument, "stopTopApp" finishes only
 * SysContainer2Activity, and "setTopAppTitle" retitles the live SysContainer2Activity. Each action
 * returns true, and unknown actions go to the base CordovaPlugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.content.Intent;

import com.hp.smartmobile.utils.SocialJsonUtil;
import com.bellelor.android.phhs.ui.SysContainer2Activity;

import app.http.AppUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenInAppBrowser extends CordovaPlugin {

	public static final String COMMAND_STARTAPP = "startApp";
	public static final String COMMAND_STOPTOPAPP = "stopTopApp";
	public static final String COMMAND_SETTOPAPPTITLE = "setTopAppTitle";
	public static final String OPEN_IN_APP_BROWSER = "open";

	public OpenInAppBrowser(){
		super();
	}

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException{
		if(COMMAND_STARTAPP.equalsIgnoreCase(action)){
			return openinappbrowser(args, callbackContext);
		}else if(COMMAND_STOPTOPAPP.equalsIgnoreCase(action)){
			return stopTopApp(args, callbackContext);
		}else if(COMMAND_SETTOPAPPTITLE.equalsIgnoreCase(action)){
			return setTopAppTitle(args, callbackContext);
		}
		return super.execute(action, args, callbackContext);
	}
	
	private boolean openinappbrowser(JSONArray args, CallbackContext callbackContext) {
		try {
			JSONObject jsonobj =  new JSONObject(args.getString(0)); 
			String url = jsonobj.getString("url");
			// All three keys are mandatory here: getString and getBoolean throw when a key is
			// missing, and isShowTitle must be a boolean or the text "true" or "false". On a
			// missing key the exception is printed and no activity is started.
			String title = jsonobj.getString("title");
			boolean isShowTitle = jsonobj.getBoolean("isShowTitle");

			Intent intent = new Intent();
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("isShowTitle", isShowTitle);
			intent.setClass(cordova.getActivity(), SysContainer2Activity.class);
			cordova.getActivity().startActivityForResult(intent,0);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	private boolean stopTopApp(JSONArray args, CallbackContext callbackContext) {
		// The finishing check skips an activity that is already closing, so repeated calls do not
		// finish it twice.
		if(SysContainer2Activity.instance != null && !SysContainer2Activity.instance.isFinishing()){
			SysContainer2Activity.instance.finish();
		}
    	return true;
	}

	private boolean setTopAppTitle(JSONArray args, CallbackContext callbackContext){
		try{
			JSONObject jsonobj =  args.getJSONObject(0);
			if(AppUtils.hasJsonValue(jsonobj, "title")){
				String title = jsonobj.getString("title");
				// When no SysContainer2Activity instance exists, this call throws and the catch
				// below reports an ERROR result with code -1.
				SysContainer2Activity.instance.updateTitle(title);
			}

			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", null)));	
		}catch(Exception e){
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(cordova.getActivity(), -1, "error",null)));	
		}
		return true;
	}
}
