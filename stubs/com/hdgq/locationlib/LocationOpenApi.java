// Stand-in for the freight platform's location SDK (com.hdgq.locationlib), which reports trips to
// the platform's server: start() keeps the notes as started, stop() ends started notes and refuses
// a note that was never started.
package com.hdgq.locationlib;

import android.content.Context;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;

import java.util.HashSet;
import java.util.Set;

public class LocationOpenApi {

    private static final Set<String> started = new HashSet<>();

    public static void start(Context context, ShippingNoteInfo[] infos, OnResultListener listener) {
        for (ShippingNoteInfo info : infos) {
            started.add(key(info));
        }
        listener.onSuccess();
    }

    public static void stop(Context context, ShippingNoteInfo[] infos, OnResultListener listener) {
        for (ShippingNoteInfo info : infos) {
            if (!started.contains(key(info))) {
                listener.onFailure("NOT_STARTED", "shipping note " + info.getShippingNoteNumber() + " was not started");
                return;
            }
        }
        for (ShippingNoteInfo info : infos) {
            started.remove(key(info));
        }
        listener.onSuccess();
    }

    private static String key(ShippingNoteInfo info) {
        return info.getShippingNoteNumber() + "/" + info.getSerialNumber();
    }
}
