/*
 * Retry handler that asks the container activity to load its page again and sets the given web
 * view to visible.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import org.apache.cordova.CordovaWebView;

class ReloadClickListener implements View.OnClickListener {

	final SysContainer2Activity activity;
	final CordovaWebView webView;
	
	ReloadClickListener(SysContainer2Activity activity, CordovaWebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	@Override
	public void onClick(View v) {
		activity.loadPage();
		webView.setVisibility(View.VISIBLE);
	}

}
