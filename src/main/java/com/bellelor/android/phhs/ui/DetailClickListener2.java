/*
 * On click, asks AppDataService to handle a details action for the activity's order info, with
 * flag false, type 2 and the selected store code as the value. Any exception from that call is
 * only printed, so it does not escape the click handler.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import app.client.AppDataService;

import com.bellelor.android.phhs.vo.ActionParams;

/**
 * 点击事件获取处理
 */
class DetailClickListener2 implements View.OnClickListener {

	final AddressMainActivity activity;

	DetailClickListener2(AddressMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			AppDataService.getInstance().handleAction(activity.context, activity.selfOrderInfo,
					new ActionParams(false, "详情", Integer.valueOf(2), activity.selectedStoreCode));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
