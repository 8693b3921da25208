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
            // Same action as SecondCouponClickListener on another view: it opens the second
            // coupon's description when that is non-empty and logs any exception.
            if (Tools.AppUtils.isNotEmpty(this.activity.secondTimedCoupon.getDescription())) {
                ApiFacade.DataService.getInstance().openContainer(this.activity.activity, this.activity.secondTimedCoupon.getDescription(), false);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
