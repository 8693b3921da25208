/*
 * Back handler that moves the Cordova web view one step back in its history.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import org.apache.cordova.CordovaWebView;

class WebGoBackClickListener implements View.OnClickListener {

	final SysContainer2Activity activity;
	final CordovaWebView webView;
	
	WebGoBackClickListener(SysContainer2Activity activity, CordovaWebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		webView.goBack();
	}

}
