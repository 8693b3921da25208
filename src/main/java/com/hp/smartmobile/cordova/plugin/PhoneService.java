/*
 * Opens Android system screens for dialing, texting and e-mailing on behalf of Cordova callers.
 * execute compares the action name case-sensitively and routes it to one of three handlers. Each
 * handler reads a JSON object from the first argument, builds an Intent and starts it from the
 * Cordova activity. Each reports a code-0 ClientResult as soon as the activity is launched, not
 * when the user finishes, and JSON errors propagate out of execute.
 */
package com.hp.smartmobile.cordova.plugin;

import android.content.Intent;
import android.net.Uri;

import com.hp.smartmobile.domain.ClientResult;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneService extends CordovaPlugin {

	public static final String COMMAND_DIAL = "dail";
	public static final String COMMAND_SMS = "sms";
	public static final String COMMAND_EMAIL = "email";

	public static final String CMD_ATTRI_NUMBER = "number";
	public static final String CMD_ATTRI_BODY = "body";
	public static final String CMD_ATTRI_TO = "to";
	public static final String CMD_ATTRI_CC = "cc";
	public static final String CMD_ATTRI_SUBJECT = "subject";
	/**
	 * This has the same value as CMD_ATTRI_NUMBER, so sms reads its recipients from the "number"
	 * field too.
	 */
	public static final String CMD_ATTRI_PHONE_NUMBERS = "number";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		if (COMMAND_DIAL.equals(action)) {
			return dial(args, callbackContext);
		} else if (COMMAND_SMS.equals(action)) {
			return sms(args, callbackContext);
		} else if (COMMAND_EMAIL.equals(action)) {
			return email(args, callbackContext);
		}

		// Unknown actions, including differently cased ones, return false and send no result.
		return false;
	}

	private boolean dial(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		JSONObject params = args.getJSONObject(0);
		String phoneNumber = params.getString(CMD_ATTRI_NUMBER);
		// ACTION_DIAL only opens the dialer with the number filled in, so nothing is called until
		// the user acts.
		Uri uri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		cordova.getActivity().startActivity(intent);
		callbackContext.success(ClientResult.generateClientResult(
				cordova.getActivity(), 0, null).toJSONObject());
		return true;
	}

	private boolean sms(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		JSONObject params = args.getJSONObject(0);
		// The value is text holding a JSON array, so ["123","456"] becomes "smsto:123;456;" below.
		// When the key is absent, the empty default is not array text, and the JSONArray
		// constructor throws.
		String phoneNumberStr = params.optString(CMD_ATTRI_PHONE_NUMBERS, "");

		JSONArray phoneNumberJSArray = new JSONArray(phoneNumberStr);

		String[] phoneNumbers = new String[phoneNumberJSArray.length()];
		for (int i = 0; i < phoneNumberJSArray.length(); i++) {
			phoneNumbers[i] = phoneNumberJSArray.getString(i);
		}

		String body = params.optString(CMD_ATTRI_BODY, "");

		StringBuilder numberSb = new StringBuilder("");
		for (int i = 0; i < phoneNumbers.length; i++) {
			numberSb.append(phoneNumbers[i]);
			numberSb.append(";");
		}
		Uri uri = Uri.parse("smsto:" + numberSb.toString());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", body);
		cordova.getActivity().startActivity(intent);
		callbackContext.success(ClientResult.generateClientResult(
				cordova.getActivity(), 0, null).toJSONObject());
		return true;
	}

	private boolean email(JSONArray args, CallbackContext callbackContext)
			throws JSONException {
		JSONObject params = args.getJSONObject(0);
		String to = params.optString(CMD_ATTRI_TO, "");
		// Addresses are split on semicolons, so "a;b" gives two recipients. An empty "cc" still
		// yields a one-element array holding "".
		String[] tos = to.split(";");
		String cc = params.optString(CMD_ATTRI_CC, "");
		String[] ccs = cc.split(";");
		String body = params.optString(CMD_ATTRI_BODY, "");
		String subject = params.optString(CMD_ATTRI_SUBJECT, "");

		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");

		// put extras
		emailIntent.putExtra(Intent.EXTRA_EMAIL, tos);
		emailIntent.putExtra(Intent.EXTRA_CC, ccs);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(Intent.EXTRA_TEXT, body);

		// let the user choose among installed email clients
		String title = "Choose Email Client";
		Intent chooser = Intent.createChooser(emailIntent, title);
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cordova.getActivity().startActivity(chooser);

		callbackContext.success(ClientResult.generateClientResult(
				cordova.getActivity(), 0, null).toJSONObject());
		return true;
	}

}
