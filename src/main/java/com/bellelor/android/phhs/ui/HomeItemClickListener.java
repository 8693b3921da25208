/*
 * Dispatches a tap on a home grid item by the code string held in the icon's iconUrl. Three codes
 * open a fixed screen or call a handler directly. For every other code, an enabled icon runs its
 * extra action through AppDataService, and a disabled icon shows its link text in a loading
 * dialog. Four codes also require a user profile and open login without one. Exceptions are
 * printed and ignored.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.client.AppDataService;
import com.bellelor.android.phhs.vo.ActionParams;
import com.bellelor.android.phhs.vo.PageIcon;

class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;

	HomeItemClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		try {
			// A null list, a position past its end, or a null entry leaves the tap ignored.
			if (activity.gridItems != null && activity.gridItems.size() > position) {
				if (activity.gridItems.get(position) != null) {
					PageIcon icon = (PageIcon) activity.gridItems.get(position);
					// iconUrl is compared with fixed codes here, not used as an address; a null
					// iconUrl throws into the catch below.
					if (icon.getIconUrl().equals("1231")) {
						Intent intent = new Intent(activity.activity, CouponMainActivity.class);
						activity.startActivity(intent);
					} else if (icon.getIconUrl().equals("1238")) {
						Intent intent = new Intent(activity.activity, AddressListActivity.class);
						activity.startActivity(intent);
					} else if (icon.getIconUrl().equals("1243")) {
						activity.handleHouseSend();
					} else if (icon.getIconUrl().equals("1241")) {
						if (icon.getEnabled()) {
							// Enabled icons pass true as the first ActionParams flag here and in
							// the final fallback; every other code passes false.
							AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(true, "详情"));
						} else {
							// Disabled icons pass their link text to showLoadingDialog, using an
							// empty string when the text is null.
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					} else if (icon.getIconUrl().equals("1244")) {
						if (icon.getEnabled()) {
							// This code and the 1246, 1245 and 1235 codes need a profile before
							// the action runs.
							if (activity.userProfile == null) {
								activity.openLogin();
							} else {
								AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(false, "详情"));
							}
						} else {
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					} else if (icon.getIconUrl().equals("1246")) {
						if (icon.getEnabled()) {
							if (activity.userProfile == null) {
								activity.openLogin();
							} else {
								AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(false, "详情"));
							}
						} else {
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					} else if (icon.getIconUrl().equals("1245")) {
						if (icon.getEnabled()) {
							if (activity.userProfile == null) {
								activity.openLogin();
							} else {
								AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(false, "详情"));
							}
						} else {
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					} else if (icon.getIconUrl().equals("1247")) {
						if (icon.getEnabled()) {
							AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(false, "详情"));
						} else {
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					} else if (icon.getIconUrl().equals("1235")) {
						if (icon.getEnabled()) {
							if (activity.userProfile == null) {
								activity.openLogin();
							} else {
								// Only this code adds the number 1 to the parameters.
								AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(false, "详情", Integer.valueOf(1)));
							}
						} else {
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					} else {
						// Any code not listed above lands here and behaves like the 1241 code.
						if (icon.getEnabled()) {
							AppDataService.getInstance().handleAction(activity.activity, icon.getExtra(), new ActionParams(true, "详情"));
						} else {
							activity.showLoadingDialog(null, icon.getLinkUrl() == null ? "" : icon.getLinkUrl());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
