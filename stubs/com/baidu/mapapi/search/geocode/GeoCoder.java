// Stand-in for Baidu's search SDK (com.baidu.mapapi.search), which fronts Baidu's geocoding
// server: geocode() looks the city and address up with Android's Geocoder and answers the listener
// on the main looper, with RESULT_NOT_FOUND and no position when nothing is found.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || listener == null) {
            return false;
        }
        final OnGetGeoCoderResultListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    target.onGetGeoCodeResult(new GeoCodeResult(lookUp(option.city + " " + option.address)));
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    private static LatLng lookUp(String name) {
        try {
            // The SDK is initialised with the application; the stand-in takes the running one.
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(name, 1);
            if (found != null && !found.isEmpty()) {
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
