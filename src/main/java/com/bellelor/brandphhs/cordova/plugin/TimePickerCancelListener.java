/*
 * Reports that the user dismissed the time picker without choosing a time, sending an ERROR result
 * with code -2 and no data on the TimePickerTask's callback. TimePickerTask attaches this listener
 * before it shows the dialog.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.content.DialogInterface;

import com.hp.smartmobile.domain.ClientResult;

import org.apache.cordova.PluginResult;

class TimePickerCancelListener implements DialogInterface.OnCancelListener {
	final TimePickerTask parent;
	
	TimePickerCancelListener(TimePickerTask parent) {
		this.parent = parent;
	}

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		ClientResult clientResult = ClientResult.generateClientResult(parent.widget.cordova.getActivity(), -2, null);
		PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, clientResult.toJSONObject());
		parent.callback.sendPluginResult(pluginResult);
	}
}
