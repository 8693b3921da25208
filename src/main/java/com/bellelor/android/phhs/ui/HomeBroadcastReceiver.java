/*
 * Reacts to app-wide broadcast actions by refreshing or re-routing the home activity. Login and
 * registration are handled the same way: switch to page 1, refresh delivery info, reload store
 * detail if a token exists, then route to HomeActivity. A password reset only switches the page
 * and routes. Selecting a city refreshes the text, loads banners if none are held yet, and reloads
 * order notices. Going home only routes. Closing a container refreshes delivery info and store
 * detail without routing. Any other action is ignored.
 */
package com.bellelor.android.phhs.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import navigation.ActivityRouter;

class HomeBroadcastReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    HomeBroadcastReceiver(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent with no action makes getAction().equals throw NullPointerException, which
        // onReceive does not catch.
        if (intent.getAction().equals("ACTION_USER_LOGIN")) {
            this.activity.setMainPage(1);
            this.activity.refreshDeliveryInfo();
            // Store detail needs the user's token, so a missing profile or token skips only that
            // reload; the page switch and routing still run.
            if (this.activity.userProfile != null && this.activity.userProfile.getToken() != null) {
                this.activity.loadStoreDetail(this.activity.userProfile.getToken());
            }
            ActivityRouter.getInstance().navigateTo(HomeActivity.class);
        } else if (intent.getAction().equals("ACTION_USER_REGIST")) {
            this.activity.setMainPage(1);
            this.activity.refreshDeliveryInfo();
            if (this.activity.userProfile != null && this.activity.userProfile.getToken() != null) {
                this.activity.loadStoreDetail(this.activity.userProfile.getToken());
            }
            ActivityRouter.getInstance().navigateTo(HomeActivity.class);
        } else if (intent.getAction().equals("ACTION_USER_RESETPWD")) {
            this.activity.setMainPage(1);
            ActivityRouter.getInstance().navigateTo(HomeActivity.class);
        } else if (intent.getAction().equals("ACTION_CITY_SELECT")) {
            this.activity.refreshInfoText();
            // Banners are fetched only when none are held yet, so a city change does not refetch
            // banners that are already loaded.
            if (this.activity.bannerData == null) {
                this.activity.loadBannerRemote();
            }
            this.activity.loadOrderNotices();
        } else if (intent.getAction().equals("ACTION_HOME_BACK")) {
            ActivityRouter.getInstance().navigateTo(HomeActivity.class);
        } else if (intent.getAction().equals("ACTION_CONTAINER_CLOSE")) {
            this.activity.refreshDeliveryInfo();
            if (this.activity.userProfile != null && this.activity.userProfile.getToken() != null) {
                this.activity.loadStoreDetail(this.activity.userProfile.getToken());
            }
        }
    }
}
