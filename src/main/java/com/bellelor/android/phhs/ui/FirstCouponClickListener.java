/*
 * Handles a click by opening the container named by timedCoupon.getItemName() through
 * AppDataService, with false as the flag. It does this only when that name is not empty.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class FirstCouponClickListener implements View.OnClickListener {
    final HomeActivity activity;

    FirstCouponClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The catch prints anything thrown, for instance while timedCoupon is still null, so the
        // click can never crash the activity.
        try {
            if (app.http.AppUtils.isNotEmpty(this.activity.timedCoupon.getItemName())) {
                app.client.AppDataService.getInstance().openContainer(this.activity.activity, this.activity.timedCoupon.getItemName(), false);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
