/*
 * Opens AddressShopActivity for the store at the captured list position, passing that store to it
 * as a JSON string from StoreService under the extra key "store". The position is fixed at
 * construction, so each bound row needs its own listener.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.view.View;

import app.client.StoreService;

/**
 * 列表点击事件处理
 */
class AddressListItemClickListener implements View.OnClickListener {

	final AddressListActivity.AddressAdapter owner;
	final int position;

	AddressListItemClickListener(AddressListActivity.AddressAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(owner.listActivity.activity, AddressShopActivity.class);
		i.putExtra("store", StoreService.getInstance().toJson(owner.listActivity.addresses.get(position)).toString());
		owner.listActivity.startActivity(i);
	}

}
