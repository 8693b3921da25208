/*
 * Handles a click by opening secondTimedCoupon.getAddress() through AppDataService.openContainer
 * with false. It does this only when the address is not empty.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

class SecondCouponClickListener implements View.OnClickListener {
    final HomeActivity activity;

    SecondCouponClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Anything thrown, such as from a secondTimedCoupon that is still null, is printed, and
        // the click then does nothing.
        try {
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
