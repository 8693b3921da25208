/*
 * When the dialog is dismissed, builds a JSON object with type "exit" and passes it to
 * BrowserPlugin.sendEvent with false as the last argument; a JSONException from put is only
 * logged.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

import android.content.DialogInterface;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

class ExitDismissListener implements DialogInterface.OnDismissListener {
	final BrowserDialog owner;
	ExitDismissListener(BrowserDialog owner) {
		this.owner = owner;
	}
	public void onDismiss(DialogInterface dialog) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", "exit");
			BrowserPlugin.sendEvent(owner.plugin, obj, false);
		} catch (JSONException e) {
			Log.d("InAppBrowser", "Should never happen");
		}
	}

}
