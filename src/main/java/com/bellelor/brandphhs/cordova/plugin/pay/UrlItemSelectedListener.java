/*
 * Selection handler for an AdapterView: picking the item at position 0 starts an ACTION_VIEW
 * intent for the dialog's url from the plugin's context; any exception from parsing or starting it
 * is only printed, and other positions do nothing.
 */
package com.bellelor.brandphhs.cordova.plugin.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class UrlItemSelectedListener implements AdapterView.OnItemSelectedListener {

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(owner.url));
				owner.plugin.context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	final BrowserDialog owner;

	UrlItemSelectedListener(BrowserDialog owner) {
		this.owner = owner;
	}

}
