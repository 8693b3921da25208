/*
 * Page-view event that adds the page id, the referring page id and an optional duration to the
 * common payload.
 */
package com.tencent.wxop.stat.event;

import statcommon.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.ReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageViewEvent extends BaseEvent {
    Long duration = null;
    String referrer;
    String pageId;

    public PageViewEvent(Context context, String refPageId, String pageId, int sequence, Long duration, ReportedInfo statSpecifyReportedInfo) {
        super(context, sequence, statSpecifyReportedInfo);
        this.referrer = refPageId;
        this.pageId = pageId;
        this.duration = duration;
    }

    @Override
    public final boolean buildExtra(JSONObject json) throws JSONException {
        JsonUtil.putString(json, "pi", this.pageId);
        JsonUtil.putString(json, "rf", this.referrer);
        // "du" is written only when a duration was given; a null duration leaves the key out
        // instead of writing zero.
        if (this.duration != null) {
            json.put("du", this.duration);
        }
        return true;
    }

    @Override
    public final EventType getEventType() {
        return EventType.PAGE_VIEW;
    }
}
