/*
 * Network-detector event built with a fixed shared ReportedInfo, so its "ky" field holds that
 * fixed key, while buildExtra reports the app's configured key under "actky".
 */
package com.tencent.wxop.stat.event;

import statcommon.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.ReportedInfo;
import com.tencent.wxop.stat.StatSettings;

import org.json.JSONObject;

public final class NetworkDetectorEvent extends BaseEvent {
    public static final ReportedInfo detectorConfig;

    static {
        detectorConfig = new ReportedInfo();
        detectorConfig.setAppKey("YOUR_APP_KEY");
    }

    public NetworkDetectorEvent(Context context) {
        // Sequence 0 is used, and BaseEvent gives this type a negative index instead of a value
        // from the shared counter.
        super(context, 0, detectorConfig);
    }

    @Override
    public final boolean buildExtra(JSONObject json) {
        JsonUtil.putString(json, "actky", StatSettings.getAppKey(this.context));
        return true;
    }

    @Override
    public final EventType getEventType() {
        return EventType.NETWORK_DETECTOR;
    }
}
