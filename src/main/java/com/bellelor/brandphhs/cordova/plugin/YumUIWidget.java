/*
 * Adds native UI actions on top of NativeUIWidget: a time picker, a search list screen, a barcode
 * scanner, and starting and stopping a splash. Any other action is passed to the parent class. The
 * search list and the scanner start activities with the same request code and park their callback
 * in mCallbackContext or mCallbackContext_2. onActivityResult then answers whichever field is set
 * and clears it. Picker and splash work is posted to the UI thread through tasks that are given
 * this widget.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.cordova.plugin.NativeUIWidget;
import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.IUIManager;
import com.hp.smartmobile.utils.SocialJsonUtil;
import com.bellelor.brandphhs.MipcaActivityCapture;
import com.bellelor.mos.atmobile.uiwidget.SearchListActivity;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.PluginResult;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumUIWidget extends NativeUIWidget  {

	/**
	 * Pending search list callback. It is set only after the search activity is launched and is
	 * cleared once its result has been answered.
	 */
	private CallbackContext mCallbackContext;

	/**
	 * Pending barcode scan callback, handled the same way as mCallbackContext.
	 */
	private CallbackContext mCallbackContext_2;
	
	/**
	 * The search list and the scanner both use this code, so the request code alone does not tell
	 * their results apart; the non-null callback field does.
	 */
	private static final int REQ_CODE_SEARCHLIST = 1001;
	private static final String TAG = "YumUIWidget";
	
	public static final String COMMAND_KEY_SHOW_TIMEPICKER = "showTimePicker";
	public static final String COMMAND_KEY_SEARCH_LIST = "openSearchList";
	public static final String COMMAND_READBARCODE = "readBarcode";
	public static final String COMMAND_KEY_STARTSPLASH="startSplash";
	public static final String COMMAND_KEY_STOPSPLASH="stopSplash";
	

	static Logger getLogger() {
		return Logger.getLogger(TAG);
	}
	

	/*
	* uiwidget
	*/
	@Override
	public boolean execute(final String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

	    if (COMMAND_KEY_SHOW_TIMEPICKER.equalsIgnoreCase(action)) {
	    	return showTimePicker(args, callbackContext);
	    }else if(COMMAND_KEY_SEARCH_LIST.equalsIgnoreCase(action)){
		   return doOpenSearchList(args, callbackContext);
	    }else if(COMMAND_READBARCODE.equalsIgnoreCase(action)){
	    	return readBarcode(args,callbackContext);
	    }else if(COMMAND_KEY_STARTSPLASH.equalsIgnoreCase(action)){
	    	return  startSplash(args,callbackContext);
	    }else if(COMMAND_KEY_STOPSPLASH.equalsIgnoreCase(action)){
	    	return stopSplash(args,callbackContext);
	    }
	    return super.execute(action, args, callbackContext);

	}
	/**
	 * Posts the splash to the UI thread and returns without sending any result to the callback.
	 */
	private boolean startSplash(JSONArray args,CallbackContext callbackContext){
		final IUIManager uiManager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
		final Activity activity=cordova.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiManager.startSplash(activity, "", null);
			}
		});
		return true;
	}
	
	private boolean stopSplash(JSONArray args,CallbackContext callbackContext){
		try
		{
			// Any failure looking up the service or posting the task is printed and swallowed. No
			// result is sent in either case.
			IUIManager uiManager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
			final Activity activity=cordova.getActivity();
			cordova.getActivity().runOnUiThread( new StopSplashTask( YumUIWidget.this, uiManager, activity ) );
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
		
	}
	
	
		private boolean doOpenSearchList(JSONArray args,CallbackContext callbackContext) throws JSONException {
			cordova.setActivityResultCallback(this);
			// Unlike the other plugins, this reads args[0] directly as a JSON object and passes it
			// on as the option extra.
			JSONObject jsonobject =  args.getJSONObject(0);
			CordovaActivity activity = (CordovaActivity) cordova.getActivity();
			Intent searchIntent = new Intent(cordova.getActivity(), SearchListActivity.class);
			searchIntent.putExtra("option", jsonobject.toString());
			activity.startActivityForResult(this, searchIntent, REQ_CODE_SEARCHLIST);
			// Stored after the launch; the result arrives later through onActivityResult.
			this.mCallbackContext = callbackContext;
			return true;
		}
	
        @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent intent) {		
	        if(REQ_CODE_SEARCHLIST == requestCode &&  mCallbackContext != null) {
	    		((CordovaActivity)cordova.getActivity()).setActivityResultCallback(null);
	    		// A cancelled search list sends an error result back to the caller.
	    		if(resultCode == Activity.RESULT_OK) {
	                Bundle bundle = intent.getExtras();
	                String result = bundle.getString("result");
	                Gson gson  = new Gson();
	                // The result extra is a JSON string, which Gson decodes into a map using the
	                // type from WidgetMapTypeToken. The map is then sent as a ClientResult with
	                // code 0.
	                HashMap<String, Object> map = gson.fromJson(result, new WidgetMapTypeToken(this).getType());
	    		    PluginResult pr = new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(cordova.getActivity(), 0, map).toJSONObject());
		            mCallbackContext.sendPluginResult(pr);	    			
	    		}
	    		else {
	    			JSONObject jresult = SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "cancel", null);
	    			mCallbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jresult));
	    		}
	    		// Clearing the field after replying stops a later result with the same request
	    		// code from being answered through this finished callback.
	    		mCallbackContext = null;
	        }
	        if(REQ_CODE_SEARCHLIST == requestCode &&  mCallbackContext_2 != null) {
	    		((CordovaActivity)cordova.getActivity()).setActivityResultCallback(null);
	    		// The scanned text goes back as content, and RESULT_CANCELED sends a -2 cancel
	    		// error. Any other result code sends nothing before the field is cleared.
	    		if(resultCode == Activity.RESULT_OK) {
	                Bundle bundle = intent.getExtras();
	                String result = bundle.getString("result");
	                
	                readBarcodeOK(mCallbackContext_2, result);
	    			
	    		}
	    		else if(resultCode == Activity.RESULT_CANCELED){
	    			JSONObject jresult = SocialJsonUtil.toJSONObject(cordova.getActivity(), -2, "cancel", null);
                    PluginResult r = new PluginResult(PluginResult.Status.ERROR, jresult);
                    mCallbackContext_2.sendPluginResult(r);
	    		}
	    		mCallbackContext_2 = null;
	        }
	        
	        // The parent widget still sees every result, including those this class has already
	        // handled.
	        super.onActivityResult(requestCode, resultCode, intent);
	    }
	
	private boolean showTimePicker(JSONArray args,CallbackContext callbackContext) throws JSONException{
		
		JSONObject jsonobject =  args.getJSONObject(0);
		final Activity activity=cordova.getActivity();
		
		activity.runOnUiThread( new TimePickerTask( YumUIWidget.this, jsonobject, activity, callbackContext ) );
		
		// NO_RESULT with keepCallback leaves the JavaScript callback open, so the context handed
		// to TimePickerTask can still deliver a result later.
		PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);
		return true;
	}
	
	private boolean readBarcode(JSONArray args,CallbackContext callbackContext){
		try
		{
			cordova.setActivityResultCallback(this);
			Intent intent;
			intent = new Intent(cordova.getActivity(), MipcaActivityCapture.class);
			CordovaActivity activity = (CordovaActivity) cordova.getActivity();
			
			activity.startActivityForResult(this, intent, REQ_CODE_SEARCHLIST);
			// Set only after a successful launch. If launching throws, the catch sends the error
			// reply instead.
			mCallbackContext_2 = callbackContext;
		}
		catch(Exception e)
		{
			resultERROR(callbackContext);
			e.printStackTrace();
		}
		
		return true;
		
	}
	
	
	/**
	 * Wraps the raw barcode string as content in the {content, message, result} envelope, with
	 * result 0.
	 */
	private void readBarcodeOK(CallbackContext callbackContext, String barcode){
		if (callbackContext != null) {
			
			JSONObject jcontent = new JSONObject();
			try {
				jcontent.put("content", barcode);
				jcontent.put("message", "");
				jcontent.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
            PluginResult r = new PluginResult(PluginResult.Status.OK,jcontent);
            callbackContext.sendPluginResult(r);
			
        }
	}
	
	/**
	 * Error envelope with result -1 and Status.ERROR, used when the scanner cannot be started.
	 */
	private void resultERROR(CallbackContext callbackContext){
		if (callbackContext != null) {
			JSONObject jresult = new JSONObject();

			try {
				jresult.put("content", new JSONObject());
				jresult.put("message", "");
				jresult.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			PluginResult r = new PluginResult(PluginResult.Status.ERROR, jresult);

			callbackContext.sendPluginResult(r);
		}
	}
}
