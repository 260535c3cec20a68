// Stand-in for Baidu's location SDK (com.baidu.location), which fronts the device: each start()
// delivers one fix, Android's last known GPS (when the option opens GPS) or network location, with
// its address from Android's Geocoder, to the registered listeners on the main looper.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                BDLocation location = started ? locate() : null;
                if (location != null) {
                    for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    @SuppressLint("MissingPermission")
    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = option.openGps ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        int type = BDLocation.TYPE_GPS;
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            type = BDLocation.TYPE_NETWORK;
        }
        // With no fix, listeners hear nothing in this stub, whereas Baidu's client still calls
        // onReceiveLocation with an error locType.
        if (fix == null) {
            return null;
        }
        android.location.Address found = null;
        if (option.needAddress) {
            try {
                List<android.location.Address> results = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (results != null && !results.isEmpty()) {
                    found = results.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Address address = found == null ? new Address("", "", "", "", "", "")
                : new Address(found.getCountryName(), found.getAdminArea(), found.getLocality(),
                found.getSubLocality(), found.getThoroughfare(), found.getAddressLine(0));
        return new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy(), option.coorType, type, address);
    }
}
