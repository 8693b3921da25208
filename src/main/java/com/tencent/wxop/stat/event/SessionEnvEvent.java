/*
 * Session-environment event that adds the user type, an optional config object, a new-client flag
 * and the device environment fields. BaseEvent leaves out version and channel for this type.
 */
package com.tencent.wxop.stat.event;

import statcommon.EnvironmentInfo;
import statcommon.StatUtil;

import android.content.Context;

import com.tencent.wxop.stat.ReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionEnvEvent extends BaseEvent {
    private EnvironmentInfo sender;
    private JSONObject configJson;

    public SessionEnvEvent(Context context, int sequence, JSONObject configJ, ReportedInfo statSpecifyReportedInfo) {
        super(context, sequence, statSpecifyReportedInfo);
        this.configJson = null;
        this.sender = new EnvironmentInfo(context);
        this.configJson = configJ;
    }

    @Override
    public final boolean buildExtra(JSONObject json) throws JSONException {
        if (this.userInfo != null) {
            // fillPayload already writes "ut" whenever userInfo is set, so this writes the same
            // value again.
            json.put("ut", this.userInfo.getUserType());
        }
        if (this.configJson != null) {
            json.put("cfg", this.configJson);
        }
        // "ncts" is added as 1 only for a new client and left out otherwise.
        if (StatUtil.isNewClient(this.context)) {
            json.put("ncts", 1);
        }
        // Environment fields are written with no thread, unlike error events of type 2 or 3.
        this.sender.writeTo(json, null);
        return true;
    }

    @Override
    public final EventType getEventType() {
        return EventType.SESSION_ENV;
    }
}
