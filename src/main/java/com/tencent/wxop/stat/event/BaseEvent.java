/*
 * Base for statistics events that serialise to a JSON string for reporting. The constructor
 * gathers the shared context: a time in seconds, app key, channel, version, user info, an index
 * for each event and a machine id shared by the whole process. Non-empty values from an optional
 * ReportedInfo override the settings defaults. toJsonString builds a JSONObject through
 * fillPayload, which writes the common fields and then calls the subclass's buildExtra for the
 * fields of that type. getEventType is called during construction, so overrides must not depend on
 * subclass fields.
 */
package com.tencent.wxop.stat.event;

import statcommon.JsonUtil;
import statcommon.StatUtil;
import statcommon.UserInfo;

import android.content.Context;

import com.tencent.wxop.stat.ReportedInfo;
import com.tencent.wxop.stat.StatSettings;
import com.tencent.wxop.stat.UserInfoProvider;

import midutil.IdValidator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent {
    /**
     * Shared by every event in the process; once it holds a valid id, later constructors keep that
     * id.
     */
    protected static String machineId;
    protected String appKey = null;
    protected UserInfo userInfo = null;
    protected String customUserId = null;
    protected String channel = null;
    protected String appVersion = null;
    protected int dataIndex;
    protected int sequence;
    protected long timestamp;
    protected boolean important = false;
    protected Context context;
    private ReportedInfo config = null;

    static {
        machineId = null;
    }

    BaseEvent(Context context, int sequence, ReportedInfo statSpecifyReportedInfo) {
        this.context = context;
        // Stored in seconds, not milliseconds: for example 12345678 ms becomes 12345.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.sequence = sequence;
        this.channel = StatSettings.getInstallChannel(context);
        this.appVersion = StatUtil.getAppVersion(this.context);
        this.appKey = StatSettings.getAppKey(context);
        if (statSpecifyReportedInfo != null) {
            this.config = statSpecifyReportedInfo;
            // Each override applies only when its value is non-empty, so a ReportedInfo with just
            // an app key keeps the default channel and version.
            if (StatUtil.isNotEmpty(statSpecifyReportedInfo.getAppKey())) {
                this.appKey = statSpecifyReportedInfo.getAppKey();
            }
            if (StatUtil.isNotEmpty(statSpecifyReportedInfo.getInstallChannel())) {
                this.channel = statSpecifyReportedInfo.getInstallChannel();
            }
            if (StatUtil.isNotEmpty(statSpecifyReportedInfo.getVersion())) {
                this.appVersion = statSpecifyReportedInfo.getVersion();
            }
            this.important = statSpecifyReportedInfo.isImportant();
        }
        this.customUserId = StatSettings.getCustomUserId(context);
        this.userInfo = UserInfoProvider.getInstance(context).getUserInfo(context);
        // Network-detector events take the negative of their type value as the index instead of
        // drawing from the shared counter.
        if (getEventType() != EventType.NETWORK_DETECTOR) {
            this.dataIndex = StatUtil.getNextIndex(context);
        } else {
            this.dataIndex = -EventType.NETWORK_DETECTOR.getValue();
        }
        // keep a valid cached id, otherwise take the configured one, falling back to "0"
        if (IdValidator.isValid(machineId)) {
            return;
        }
        String deviceId = StatSettings.getMid(context);
        if (StatUtil.isNotEmpty(deviceId)) {
            machineId = deviceId;
            return;
        }
        machineId = "0";
    }

    /**
     * Any Throwable, including one from buildExtra, gives false, so toJsonString never serialises
     * an object that was only partly filled.
     */
    private boolean fillPayload(JSONObject json) {
        int uiType = 0;
        try {
            JsonUtil.putString(json, "ky", this.appKey);
            json.put("et", getEventType().getValue());
            if (this.userInfo != null) {
                json.put("ui", this.userInfo.getUserId());
                JsonUtil.putString(json, "mc", this.userInfo.getMacAddress());
                uiType = this.userInfo.getUserType();
                json.put("ut", uiType);
                // "ia" is written only for user type 0 when the install flag is 1.
                if (uiType == 0 && StatUtil.getInstallFlag(this.context) == 1) {
                    json.put("ia", 1);
                }
            }
            JsonUtil.putString(json, "cui", this.customUserId);
            // Session-environment events leave out version and channel.
            if (getEventType() != EventType.SESSION_ENV) {
                JsonUtil.putString(json, "av", this.appVersion);
                JsonUtil.putString(json, "ch", this.channel);
            }
            if (this.important) {
                json.put("impt", 1);
            }
            JsonUtil.putString(json, "mid", machineId);
            json.put("idx", this.dataIndex);
            json.put("si", this.sequence);
            json.put("ts", this.timestamp);
            json.put("dts", StatUtil.getDeviceTimeOffset(this.context, false));
            return buildExtra(json);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Subclasses add their own fields here; returning false makes toJsonString give an empty
     * string.
     */
    public abstract boolean buildExtra(JSONObject jSONObject) throws JSONException;

    public abstract EventType getEventType();

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final ReportedInfo getConfig() {
        return this.config;
    }

    public final Context getContext() {
        return this.context;
    }

    public final boolean isImportant() {
        return this.important;
    }

    /**
     * "" is returned if fillPayload reports a failure or if this method itself throws.
     */
    public final String toJsonString() {
        try {
            JSONObject json = new JSONObject();
            if (!fillPayload(json)) {
                return "";
            }
            return json.toString();
        } catch (Throwable th) {
            return "";
        }
    }
}
