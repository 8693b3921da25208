/*
 * Opens AddressShopActivity for the store at a fixed list position, passing that store as JSON
 * text in the "store" extra.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.view.View;

import app.client.StoreService;

class AddressMainItemClickListener implements View.OnClickListener{
	
	final AddressMainActivity activity;
	final int position;
	
	AddressMainItemClickListener(AddressMainActivity activity,int position){
		this.activity=activity;
		this.position=position;
	}
	
	@Override
	public void onClick(View v) {
		Intent storeIntent=new Intent(activity.context,AddressShopActivity.class);
		// The position is fixed when the listener is built, so activity.stores must still contain
		// that index at click time, or get throws.
		storeIntent.putExtra("store", StoreService.getInstance().toJson(activity.stores.get(position)).toString());
		activity.startActivity(storeIntent);
		
	}
}
