/*
 * On click, launches the shop's selfOrderInfo action with the selected store code. It uses the
 * "详情" title, flag false and the value 2, the same parameters AddressShopActionListener uses for
 * self-ordering.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import app.client.AppDataService;

import com.bellelor.android.phhs.vo.ActionParams;

class AddressShopDetailListener implements View.OnClickListener{

		final AddressShopActivity activity;
		
		AddressShopDetailListener(AddressShopActivity activity) {
			this.activity=activity;
		}
		
		@Override
		public void onClick(View v) {
			try {
				// Unlike AddressShopActionListener, this call does not null-check selfOrderInfo
				// first; any exception is only logged.
				AppDataService.getInstance().handleAction(activity.currentActivity, activity.selfOrderInfo,
						new ActionParams(false, "详情",
								Integer.valueOf(2),activity.selectedStoreCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
}
