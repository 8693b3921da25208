/*
 * Cordova plugin that lets web content open, close and retitle in-app container screens.
 * "startApp" starts SysContainer2Activity with a URL and an optional title taken from a JSON
 * string argument. "stopTopApp" finishes whichever container activity is still live, checking
 * SysContainer2Activity first, and "setTopAppTitle" passes a new title to the live
 * SysContainer2Activity. Other actions go to the base CordovaPlugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.content.Intent;

import com.hp.smartmobile.utils.SocialJsonUtil;
import com.bellelor.android.phhs.ui.SysContainer2Activity;
import com.bellelor.android.phhs.ui.SysContainerActivity;

import app.http.AppUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppManager extends CordovaPlugin {
	
	public static final String COMMAND_STARTAPP = "startApp";
	public static final String COMMAND_STOPTOPAPP = "stopTopApp";
	public static final String COMMAND_SETTOPAPPTITLE = "setTopAppTitle";
	public static final String OPEN_IN_APP_BROWSER = "open";

	public AppManager(){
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
			// The first argument is a JSON-encoded string, not a JSON object, so it is parsed
			// here; a missing "url" key throws, the exception is only printed, and no activity is
			// started.
			JSONObject jsonobj =  new JSONObject(args.getString(0)); 
			String url = jsonobj.getString("url");

			String title = null;
			boolean isShowTitle = false;
			if(jsonobj.has("title")){
				title = jsonobj.getString("title");
			}
			// The title bar is requested only for a present, non-empty title; otherwise title
			// stays null and isShowTitle stays false.
			if(title != null && !title.equals("")){
				isShowTitle = true;
			}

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
		
		// Only one container is finished per call: SysContainerActivity is closed only when no
		// unfinished SysContainer2Activity instance exists.
		if(SysContainer2Activity.instance != null && !SysContainer2Activity.instance.isFinishing()){
			SysContainer2Activity.instance.finish();
		}else if(SysContainerActivity.instance != null && !SysContainerActivity.instance.isFinishing()){
			SysContainerActivity.instance.finish();
		}
    	return true;
	}

	private boolean setTopAppTitle(JSONArray args, CallbackContext callbackContext){
		try{
			// Unlike startApp, the argument here is read as a JSON object. Any exception in this
			// block, including one from updating the title, sends an ERROR result with code -1.
			JSONObject jsonobj =  args.getJSONObject(0);
			if(AppUtils.hasJsonValue(jsonobj, "title")){
				String title = jsonobj.getString("title");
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
