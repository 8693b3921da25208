/*
 * Click handler that calls the plugin's prepareNavigation first, then navigates that same plugin
 * to its currentUrl field.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final BrowserDialog owner;
	ConfirmClickListener(BrowserDialog owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.plugin.prepareNavigation();
		BrowserPlugin.navigateTo(owner.plugin, owner.plugin.currentUrl);
	}
}
