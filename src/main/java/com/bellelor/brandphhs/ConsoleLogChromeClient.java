/*
 * Copies web page console messages into the SmartMobile console output as "source: Line n :
 * message", then hands each one to the Cordova base client. It covers both the three-argument
 * callback and the ConsoleMessage callback.
 */
package com.bellelor.brandphhs;

import android.webkit.ConsoleMessage;

import com.hp.smartmobile.SmartMobile;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class ConsoleLogChromeClient extends CordovaChromeClient {

	public ConsoleLogChromeClient(CordovaInterface ctx, CordovaWebView app) {
		super(ctx, app);
	}
	
	@Override
	public void onConsoleMessage(String message, int lineNumber, String sourceID)
	{
	    SmartMobile.singleton().println(String.format("%s: Line %d : %s", sourceID, lineNumber, message));
		super.onConsoleMessage(message, lineNumber, sourceID);
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) 
	{
	    SmartMobile.singleton().println(String.format("%s: Line %d : %s", cm.sourceId(), cm.lineNumber(), cm.message()));
		return super.onConsoleMessage(cm);
	}
}
