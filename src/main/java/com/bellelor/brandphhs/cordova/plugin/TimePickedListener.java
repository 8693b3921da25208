/*
 * Receives the hour and minute chosen in a TimePickerDialog2 and sends them back on the
 * TimePickerTask's callback as an OK result with code 0.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;

import com.bellelor.brandphhs.wifi.ui.TimePickerDialog2;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

class TimePickedListener implements TimePickerDialog2.OnTimeSetListener {
	final TimePickerTask parent;
	
	TimePickedListener(TimePickerTask parent) {
		this.parent = parent;
	}

	@Override
	public void onTimeSet(TimePickerDialog2 view, int hourOfDay, int minute) {
		JSONObject result = new JSONObject();
		try {
			result.put("hourOfDay", hourOfDay);
			result.put("minute", minute);
		} catch (JSONException e) {
			YumUIWidget.getLogger().warn(e.toString(), e);
		}
		
		// The time is handed to ClientResult as a JSON string, such as
		// {"hourOfDay":9,"minute":30}, not as a nested object.
		ClientResult clientResult = ClientResult.generateClientResult(parent.widget.cordova.getActivity(), 0, result.toString());
		
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, clientResult.toJSONObject());
		parent.callback.sendPluginResult(pluginResult);
	}
}
