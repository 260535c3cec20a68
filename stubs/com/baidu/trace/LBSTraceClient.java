// Stand-in for Baidu's trace SDK (com.baidu.trace), which fronts Baidu's trace server: it keeps the
// state of one trace and its gathering and answers each call; gathering is refused until a trace is
// started. No point leaves the device.
package com.baidu.trace;

import android.content.Context;

import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;

import java.util.Map;

public class LBSTraceClient {

    public static final int SUCCESS = 0;
    public static final int TRACE_NOT_STARTED = 1;

    private Trace trace;
    private boolean gathering;
    private int gatherInterval;
    private int packInterval;
    private OnCustomAttributeListener attributeListener;

    public LBSTraceClient(Context context) {
    }

    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
        this.packInterval = packInterval;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener listener) {
        attributeListener = listener;
    }

    /**
     * This stub always reports success at once and keeps the trace locally without checking the
     * service ID, unlike Baidu's client, which starts the trace through its server and can report
     * failure.
     */
    public void startTrace(Trace trace, OnTraceListener listener) {
        this.trace = trace;
        listener.onStartTraceCallback(SUCCESS, "trace of " + trace.entityName + " on service " + trace.serviceId
                + " started, gather " + gatherInterval + "s, pack " + packInterval + "s");
    }

    public void stopTrace(Trace trace, OnTraceListener listener) {
        if (this.trace == null || this.trace != trace) {
            listener.onStopTraceCallback(TRACE_NOT_STARTED, "trace not started");
            return;
        }
        gathering = false;
        this.trace = null;
        listener.onStopTraceCallback(SUCCESS, "trace of " + trace.entityName + " stopped");
    }

    public void startGather(OnTraceListener listener) {
        if (trace == null) {
            listener.onStartGatherCallback(TRACE_NOT_STARTED, "trace not started");
            return;
        }
        gathering = true;
        Map<String, String> attributes = attributeListener == null ? null : attributeListener.onTrackAttributeCallback();
        listener.onStartGatherCallback(SUCCESS, "gathering for " + trace.entityName + " with " + attributes);
    }

    public void stopGather(OnTraceListener listener) {
        if (!gathering) {
            listener.onStopGatherCallback(TRACE_NOT_STARTED, "not gathering");
            return;
        }
        gathering = false;
        listener.onStopGatherCallback(SUCCESS, "gathering for " + trace.entityName + " stopped");
    }
}
