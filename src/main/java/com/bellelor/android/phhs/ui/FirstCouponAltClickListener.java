/*
 * Opens the container named by the home activity's timedCoupon item name, with false as the flag.
 * An empty name does nothing, and any exception, for example from a null timedCoupon, is printed
 * and ignored.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class FirstCouponAltClickListener implements View.OnClickListener {
    final HomeActivity activity;

    FirstCouponAltClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // isNotEmpty gates the call, so a coupon without an item name makes the click do
            // nothing.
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
