/*
 * Bridges Cordova actions to native dialogs from the UI_SERVICE that SmartMobile's service locator
 * returns, cast to IUIManager. execute matches the action name without regard to case and passes
 * the JSON arguments to one handler per widget. Each handler except stopBusy reads its options
 * from the first array element, which must be a JSON object. The busy, instant-message and popup
 * dialogs are shown through runOnUiThread, while the search list and combo box are opened from the
 * calling thread. Choices come back later as ClientResult JSON, with code 0 and the data on
 * success and code -2 on the cancel paths, and bad arguments give a JSON_EXCEPTION status.
 */
package com.hp.smartmobile.cordova.plugin;

import android.app.Activity;
import android.content.DialogInterface;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.IUIManager;
import com.hp.smartmobile.service.IUIManager.UIManagerCallBack;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeUIWidget extends CordovaPlugin
{

	/**
	 * Action names accepted by execute; because it compares with equalsIgnoreCase, "STARTBUSY"
	 * also selects startBusy.
	 */
	public static final String	COMMAND_KEY_START_BUSY			= "startBusy";
	public static final String	COMMAND_KEY_STOP_BUSY			= "stopBusy";
	public static final String	COMMAND_KEY_SHOW_INSTANT_MESSAGE	= "showInstantMessage";
	public static final String	COMMAND_KEY_SEARCH_LIST			= "openSearchList";
	public static final String	COMMAND_KEY_SHOW_POPUP_MENU		= "showPopupMenu";
	public static final String	COMMAND_KEY_SHOW_COMBO_BOX		= "showComboBox";




	private static final String	TAG							= "NativeUIWidget";
	private Logger getLogger()
	{
		return Logger.getLogger(TAG);
	}

	/**
	 * Every recognised action returns true, even when its arguments fail to parse, because each
	 * handler reports its own errors through callbackContext; any other action goes to
	 * CordovaPlugin's own execute.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if(COMMAND_KEY_START_BUSY.equalsIgnoreCase(action))
		{
			return startBusy(args, callbackContext);
		}
		else if(COMMAND_KEY_STOP_BUSY.equalsIgnoreCase(action))
		{
			return stopBusy(args, callbackContext);
		}
		else if(COMMAND_KEY_SHOW_INSTANT_MESSAGE.equalsIgnoreCase(action))
		{
			return showInstantMessage(args, callbackContext);
		}
		else if(COMMAND_KEY_SHOW_POPUP_MENU.equalsIgnoreCase(action))
		{
			return showPopupMenu(args, callbackContext);
		}
		else if(COMMAND_KEY_SHOW_COMBO_BOX.equalsIgnoreCase(action))
		{
			return showComboBox(args, callbackContext);
		}
		else if(COMMAND_KEY_SEARCH_LIST.equalsIgnoreCase(action))
		{
			// A missing "title" or "items" in searchList throws here. The exception is logged
			// and the caller receives JSON_EXCEPTION.
			try
			{
				return searchList(args, callbackContext);
			}
			catch(Exception e)
			{
				getLogger().warn(e.toString(), e);
				callbackContext.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
				return true;
			}
		}
		return super.execute(action, args, callbackContext);
	}


	/**
	 * Shows the "caption" text, which is empty when absent. With "cancelable" false or missing, no
	 * result is ever sent. With true, the only result is an ERROR with code -2, sent when the user
	 * cancels.
	 */
	private boolean startBusy(JSONArray args, final CallbackContext context)
	{
		try
		{

			final JSONObject config = args.getJSONObject(0);
			String message = config.optString("caption");
			boolean cancelable = config.optBoolean("cancelable", false);
			final String message_f = message;
			final IUIManager manager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
			final Activity activity = cordova.getActivity();
				
			if(!cancelable)
			{
				// busy dialog without a cancel listener
				cordova.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						manager.showBusyDialog(activity, message_f, null);
					}


				});
			}else
			{
				// busy dialog that reports cancellation back to the caller

				cordova.getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						DialogInterface.OnCancelListener onCancelLis = new DialogInterface.OnCancelListener() {

							// This listener can fire long after execute has returned, so it keeps
							// the final context for that late reply.
							public void onCancel(DialogInterface dialog) {
								ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), -2, null);
								context.sendPluginResult(new PluginResult(Status.ERROR, cr.toJSONObject()));
							}
						};
						manager.showBusyDialog(activity, message_f, onCancelLis);
					}


				});			
				
			}
		}
		catch(JSONException ex)
		{
			context.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}
		return true;
	}

	/**
	 * Reads no arguments, and replies OK only after stopBusyDialog has run on the UI thread.
	 */
	private boolean stopBusy(JSONArray args, final CallbackContext context)
	{
		final IUIManager manager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
		final Activity activity = cordova.getActivity();

		cordova.getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				manager.stopBusyDialog(activity);
				context.sendPluginResult(new PluginResult(Status.OK));
			}
		});		
		return true;
	}
	

	/**
	 * A missing "duration" defaults to 1000, so {"content":"Saved"} passes 1000. OK is sent as
	 * soon as the manager call returns.
	 */
	private boolean showInstantMessage(JSONArray args, final CallbackContext context)
	{
		try
		{
			JSONObject config = args.getJSONObject(0);
			final String content = config.optString("content");
			final long duration = config.optLong("duration", 1000l);
			
			final IUIManager manager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");

			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					manager.showInstantMessage(cordova.getActivity(), content, duration);
					context.sendPluginResult(new PluginResult(Status.OK));					
				}
			});		
		}
		catch(JSONException ex)
		{
			context.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}
		return true;
	}


	private boolean searchList(JSONArray args, final CallbackContext context) throws JSONException
	{
		final IUIManager manager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");

		JSONObject config = args.getJSONObject(0);
		String title = config.getString("title");
		JSONArray items = config.getJSONArray("items");

		manager.searchlist(cordova.getActivity(), title, items, new UIManagerCallBack() {

			@Override
			public void ecSuccess(Object obj) {
				// A result whose text is "-1" becomes an ERROR with code -2. Any other object,
				// such as "3", is returned as code-0 data with OK status.
				if(obj.toString().equals("-1"))
				{
					ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), -2, null);
					context.sendPluginResult(new PluginResult(Status.ERROR, cr.toJSONObject()));
				}else
				{
					ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), 0, obj);
					context.sendPluginResult(new PluginResult(Status.OK, cr.toJSONObject()));
				}
			}

			@Override
			public void ecFail(Object err) {
				// The err object is dropped, so the caller gets a bare ERROR with no ClientResult.
				context.sendPluginResult(new PluginResult(Status.ERROR));
			}
		});
		
		
		return true;
	}

	/**
	 * Both "title" and "items" are required. A missing key lands in the catch below, which logs
	 * the exception before replying.
	 */
	private boolean showPopupMenu(JSONArray args, final CallbackContext context)
	{
		try
		{
			JSONObject config = args.getJSONObject(0);
			final String title = config.getString("title");
			final JSONArray items = config.getJSONArray("items");
			

			final IUIManager manager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
			cordova.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					manager.showPopupMenu(cordova.getActivity(), title, items, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							// The click index decides the reply. An index of -1 gives an ERROR
							// with code -2. Any other index, for example 2, gives OK with Integer
							// 2 as the ClientResult data.
							if(which == -1)
							{
								ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), -2, null);
								context.sendPluginResult(new PluginResult(Status.ERROR, cr.toJSONObject()));
							}else
							{
								ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), 0 , Integer.valueOf(which));
								context.sendPluginResult(new PluginResult(Status.OK, cr.toJSONObject()));
							}
						}
					});
				}
			});		
		}
		catch(JSONException ex)
		{
			getLogger().warn(ex.toString(), ex);			
			context.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}
		return true;
	}
	
	private boolean showComboBox(JSONArray args, final CallbackContext context)
	{
		try
		{
			JSONObject config = args.getJSONObject(0);
			
			
			final IUIManager manager = (IUIManager) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
					
			
			final String title = config.getString("title");
			final JSONArray items = config.getJSONArray("items");			
			final int num = items.length();
			final String[] _items = new String[num];
			// Each entry must be an object with a "caption" string; any other entry throws
			// JSONException before the dialog is shown.
			for(int i=0;i<num;i++)
			{
				JSONObject obj = items.getJSONObject(i);
				_items[i] = obj.getString("caption");				
			}
			
			
			// The same index mapping as in showPopupMenu applies: -1 gives an ERROR with code -2,
			// and any other index gives OK with that index.
			manager.showComboBox(cordova.getActivity(), title, items, -1, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(which == -1)
					{
						ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), -2, null);
						context.sendPluginResult(new PluginResult(Status.ERROR, cr.toJSONObject()));
					}else
					{
						ClientResult cr = ClientResult.generateClientResult(cordova.getActivity(), 0 , Integer.valueOf(which));
						context.sendPluginResult(new PluginResult(Status.OK, cr.toJSONObject()));
					}

				}
			}, true, null);
			
		}
		catch(JSONException ex)
		{
			context.sendPluginResult(new PluginResult(Status.JSON_EXCEPTION));
		}
		return true;
	}

}
