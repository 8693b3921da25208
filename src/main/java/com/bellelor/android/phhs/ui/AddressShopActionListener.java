/*
 * Sends a click on a shop attribute to AppDataService.handleAction. An attribute whose name
 * contains "手机自助点餐" (mobile self-ordering) launches the activity's selfOrderInfo action with the
 * "详情" title, flag false, the value 2 and the selected store code. Every other attribute launches
 * its own attributes object, titled with its name and flag true.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import app.client.AppDataService;
import app.http.AppUtils;

import com.bellelor.android.phhs.vo.ActionParams;
import com.bellelor.android.phhs.vo.StoreAttribute;

class AddressShopActionListener implements View.OnClickListener {

	final AddressShopActivity activity;
	final StoreAttribute shopInfo;

	AddressShopActionListener(AddressShopActivity activity, StoreAttribute shopInfo) {
		this.activity = activity;
		this.shopInfo = shopInfo;
	}

	@Override
	public void onClick(View v) {
		try {
			if (AppUtils.isNotEmpty(shopInfo.getName())
					&& shopInfo.getName().contains("手机自助点餐")) {
				// If selfOrderInfo has not been set yet, the click does nothing.
				if (activity.selfOrderInfo != null) {
					AppDataService.getInstance().handleAction(activity.currentActivity, activity.selfOrderInfo,
							new ActionParams(false, "详情",
									Integer.valueOf(2),activity.selectedStoreCode));
				}
			} else {
				AppDataService.getInstance().handleAction(activity.currentActivity, shopInfo.getAttributes(),
						new ActionParams(true, shopInfo.getName()));
			}
		} catch (Exception e) {
			// Exceptions from handleAction are logged and swallowed.
			e.printStackTrace();
		}
	}

}
