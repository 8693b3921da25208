/*
 * Opens the container at secondTimedCoupon's address with false as the flag. An empty address does
 * nothing, and any exception, for example from a null coupon, is printed and ignored.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SecondCouponAltClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SecondCouponAltClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // isNotEmpty gates the call, so a coupon with no address makes the click do nothing.
            if (app.http.AppUtils.isNotEmpty(this.activity.secondTimedCoupon.getAddress())) {
                app.client.AppDataService.getInstance().openContainer(this.activity.activity, this.activity.secondTimedCoupon.getAddress(), false);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
