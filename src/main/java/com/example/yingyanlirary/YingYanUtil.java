/*
 * Drives one Baidu trace for one entity. The constructor makes the client, and startService builds
 * the Trace, sets the intervals, attaches the attribute map and starts the trace. The other three
 * methods stop that trace, or start and stop gathering, on the same client. startService must run
 * before stopService, because the trace field is set only there.
 */
package com.example.yingyanlirary;

import android.content.Context;
import android.util.Log;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnCustomAttributeListener;
import com.baidu.trace.model.OnTraceListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's client of Baidu's Yingyan trace service: one trace of the driver's entity, whose
 * gathered points carry the entity's attributes.
 */
public class YingYanUtil {

    private static final String TAG = "YingYan";

    private LBSTraceClient client;
    private Trace trace;

    /**
     * Shared by all four client calls, so each callback's log line is the only record of whether
     * that step succeeded.
     */
    private OnTraceListener traceListener = new OnTraceListener() {
        @Override
        public void onStartTraceCallback(int status, String message) {
            Log.i(TAG, "startTrace " + status + " " + message);
        }

        @Override
        public void onStopTraceCallback(int status, String message) {
            Log.i(TAG, "stopTrace " + status + " " + message);
        }

        @Override
        public void onStartGatherCallback(int status, String message) {
            Log.i(TAG, "startGather " + status + " " + message);
        }

        @Override
        public void onStopGatherCallback(int status, String message) {
            Log.i(TAG, "stopGather " + status + " " + message);
        }
    };

    public YingYanUtil(Context context) {
        client = new LBSTraceClient(context);
    }

    public void startService(int serverId, String entityName, int packInterval, int PackSize, boolean isNeedObjectStorage,
                             String port, String adr, String phone, String siteId) {
        trace = new Trace(serverId, entityName, isNeedObjectStorage);
        client.setInterval(packInterval, PackSize);
        // Built once per startService call and captured by the listener below, which hands back
        // this same map whenever the SDK asks for attributes; a null argument is stored as a null
        // value.
        final Map<String, String> attributes = new HashMap<>();
        attributes.put("port", port);
        attributes.put("adr", adr);
        attributes.put("phone", phone);
        attributes.put("siteId", siteId);
        client.setOnCustomAttributeListener(new OnCustomAttributeListener() {
            @Override
            public Map<String, String> onTrackAttributeCallback() {
                return attributes;
            }
        });
        client.startTrace(trace, traceListener);
    }

    public void stopService() {
        client.stopTrace(trace, traceListener);
    }

    public void startGather() {
        client.startGather(traceListener);
    }

    public void stopGather() {
        client.stopGather(traceListener);
    }
}
