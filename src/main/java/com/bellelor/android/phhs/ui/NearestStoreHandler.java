/*
 * Builds the nearest-store tag text from activity.messageList when the activity is active, then
 * redraws the grid badges. Messages that arrive while it is inactive are dropped without any
 * change.
 */
package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.bellelor.android.phhs.vo.StoreLocation;

class NearestStoreHandler extends Handler {
    final HomeActivity activity;

    NearestStoreHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.active) {
            StoreLocation sl;
            switch (msg.what) {
                case 0:
                    if (this.activity.messageList != null && this.activity.messageList.size() > 0) {
                        // Element 0 is used just as the list provides it; this handler does not
                        // sort by distance.
                        sl = this.activity.messageList.get(0);
                        // Example: a store named S at distance 152.6, where roundHalfUp gives 153,
                        // yields "S 约153m".
                        this.activity.tagText = sl.getName() + " 约" + app.http.AppUtils.roundHalfUp(sl.getDistance()) + "m";
                        break;
                    }
                    // A null or empty list clears the tag, just like a failure message.
                    this.activity.tagText = null;
                    break;
                case 100000:
                    this.activity.tagText = null;
                    break;
            }
            // This runs for every code while the activity is active. An unknown code leaves
            // tagText as it was but still refreshes the badges.
            this.activity.refreshGridBadges();
        }
    }
}
