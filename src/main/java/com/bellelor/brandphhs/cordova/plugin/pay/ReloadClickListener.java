/*
 * Click handler that forwards every click to the owning dialog's plugin reload method.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final BrowserDialog owner;
	ReloadClickListener(BrowserDialog owner) {
		this.owner = owner;
	}
	public void onClick(View v) {
		owner.plugin.reload();
	}
}
