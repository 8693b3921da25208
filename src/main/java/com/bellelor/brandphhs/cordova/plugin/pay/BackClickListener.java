/*
 * Click handler that forwards every click to the owning dialog's plugin goBack method.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final BrowserDialog owner;
	BackClickListener(BrowserDialog owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.plugin.goBack();
	}
}
