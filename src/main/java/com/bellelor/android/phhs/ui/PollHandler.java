package com.bellelor.android.phhs.ui;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

/**
 * Handles a single location result, and ignores every message once the activity is no longer
 * active.
 */
class PollHandler extends Handler {
    final HomeActivity activity;

    PollHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (this.activity.active) {
            switch (msg.what) {
                case 0: {
                    String[] locationResult = app.client.LocationHelper.getInstance().buildLocationResult(this.activity.activity, (AMapLocation) msg.obj, 2);
                    // A status of "0" in slot 0 means slots 1 and 2 hold latitude and longitude as
                    // strings.
                    if (Integer.valueOf(locationResult[0]).intValue() == 0) {
                        Double lat = Double.valueOf(locationResult[1]);
                        Double lon = Double.valueOf(locationResult[2]);
                        this.activity.reportLocation(null, lon, lat, this.activity.autoScrollDelay, this.activity.lastDistance);
                    }
                    break;
                }
                case 100000:
                    this.activity.tagText = null;
                    break;
            }
            // Updates stop after every message handled while active, including failures and
            // unknown codes.
            app.client.LocationHelper.getInstance().stopLocation();
        }
    }
}
