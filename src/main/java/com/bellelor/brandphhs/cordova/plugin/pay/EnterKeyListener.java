/*
 * Key handler: an Enter key-down loads the plugin's urlInput text through the plugin and returns
 * true; every other event, Enter key-up included, returns false so others can handle it.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
	final BrowserDialog owner;
	EnterKeyListener(BrowserDialog owner) {
		this.owner = owner;
	}
	public boolean onKey(View v, int keyCode, KeyEvent event) {
	    boolean ret = false;
	    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
	        owner.plugin.loadUrl(owner.plugin.urlInput.getText().toString());
	        ret = true;
	    }
	    return ret;
	}
}
