/*
 * Network-monitor event that adds the SIM operator, the carrier name and an optional session
 * parameter to the common payload.
 */
package com.tencent.wxop.stat.event;

import statcommon.JsonUtil;
import statcommon.StatUtil;

import android.content.Context;

import com.tencent.wxop.stat.NetworkStatus;
import com.tencent.wxop.stat.ReportedInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkMonitorEvent extends BaseEvent {
    /**
     * Shared by the process: read from the SIM on the first construction only and reused by every
     * later event.
     */
    private static String operator;
    private String carrierName;
    private String sessionParam;

    static {
        operator = null;
    }

    public NetworkMonitorEvent(Context context, int sequence, ReportedInfo statSpecifyReportedInfo) {
        super(context, sequence, statSpecifyReportedInfo);
        this.carrierName = null;
        this.sessionParam = null;
        this.carrierName = NetworkStatus.getInstance(context).getCarrierName();
        if (operator == null) {
            operator = StatUtil.getSimOperator(context);
        }
    }

    public final void setSessionParam(String param) {
        this.sessionParam = param;
    }

    @Override
    public final boolean buildExtra(JSONObject json) throws JSONException {
        JsonUtil.putString(json, "op", operator);
        JsonUtil.putString(json, "cn", this.carrierName);
        // Unlike the two fields above, this uses put directly; with org.json a null value removes
        // "sp", so the key is absent until setSessionParam gives a value.
        json.put("sp", this.sessionParam);
        return true;
    }

    @Override
    public final EventType getEventType() {
        return EventType.NETWORK_MONITOR;
    }
}
