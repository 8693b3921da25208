/*
 * Click handler on the address list that opens AddressMainActivity, building the Intent with the
 * list screen's activity field as its Context.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {

    final AddressListActivity activity;

    AddAddressClickListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity, AddressMainActivity.class);
        activity.startActivity(intent);
    }
}
