/*
 * Error event that puts a throwable's printed stack trace under "er" and an error type under "ea".
 * The constructor that takes a ReportedInfo records type 99 and keeps no thread. The constructor
 * that takes a Thread records type 2 and keeps the thread. Only types 2 and 3 make buildExtra add
 * environment details for that thread.
 */
package com.tencent.wxop.stat.event;

import statcommon.EnvironmentInfo;
import statcommon.JsonUtil;

import android.content.Context;

import com.tencent.wxop.stat.ReportedInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorEvent extends BaseEvent {
    private int errorType;
    private String stackTrace;
    private Thread thread;
    private int maxStackLength;

    public ErrorEvent(Context context, int sequence, Throwable throwable, ReportedInfo statSpecifyReportedInfo) {
        super(context, sequence, statSpecifyReportedInfo);
        this.maxStackLength = 100;
        this.thread = null;
        recordStackTrace(99, throwable);
    }

    public ErrorEvent(Context context, int sequence, Throwable trace, Thread th) {
        super(context, sequence, null);
        this.maxStackLength = 100;
        this.thread = null;
        recordStackTrace(2, trace);
        // The thread is kept after the trace is recorded, and buildExtra passes it on for type 2.
        this.thread = th;
    }

    private void recordStackTrace(int errorType, Throwable throwable) {
        // With a null throwable nothing is recorded, so errorType stays 0 and stackTrace stays
        // null.
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printer = new PrintWriter(writer);
            throwable.printStackTrace(printer);
            this.stackTrace = writer.toString();
            this.errorType = errorType;
            printer.close();
        }
    }

    @Override
    public final boolean buildExtra(JSONObject json) throws JSONException {
        JsonUtil.putString(json, "er", this.stackTrace);
        json.put("ea", this.errorType);
        if (this.errorType == 2 || this.errorType == 3) {
            new EnvironmentInfo(this.context).writeTo(json, this.thread);
        }
        return true;
    }

    @Override
    public final EventType getEventType() {
        return EventType.ERROR;
    }
}
