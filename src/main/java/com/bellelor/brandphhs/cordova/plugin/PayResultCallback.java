/*
 * Relays the outcome of a payment service call to the Cordova JavaScript caller. The plugin builds
 * it with its callback context, and the pay service later calls onSuccess or onFail with a string,
 * which SocialJsonUtil wraps into the JSON reply.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.service.IPayService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

class PayResultCallback implements IPayService.CallbackListener
{
	final PayPlugin plugin;
	final CallbackContext callbackContext;
	
	PayResultCallback( PayPlugin plugin, CallbackContext callbackContext )
	{
		this.plugin = plugin;
		this.callbackContext = callbackContext;
	}
	
	@Override
	public void onSuccess( Object result )
	{
		PluginResult r = new PluginResult( PluginResult.Status.OK, 
				SocialJsonUtil.toJSONObject( plugin.cordova.getActivity(), 0, (String)result, null ) );
		callbackContext.sendPluginResult( r );
	}
	
	@Override
	public void onFail( Object result )
	{
		try
		{
			// Failure is also sent with Status.OK, so the JavaScript success handler receives both
			// outcomes and tells them apart by the code: 0 on success and -1 here.
			PluginResult r = new PluginResult( PluginResult.Status.OK, 
					SocialJsonUtil.toJSONObject( plugin.cordova.getActivity(), -1, (String)result, null ) );
			callbackContext.sendPluginResult( r );
		}
		catch ( Exception e ) 
		{
			e.printStackTrace();
		}
	}
}
