/*
 * Answers a one-off location request from JavaScript. startLocation stores the callback and
 * PermissionsUtil asks for location permission in the current activity. Only on a grant does
 * LocationUtil start. The first fix goes to the stored callback as longitude, latitude and six
 * address fields, and then the request is stopped. A denial leaves the callback uncalled.
 */
package com.pritenia.rnmethod;

import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.pritenia.util.LocationUtil;
import com.pritenia.util.PermissionsUtil;

public class CurrentLocationMethod extends ReactContextBaseJavaModule {

    private Callback currentCallBack;
    private LocationListener listener;

    public CurrentLocationMethod(ReactApplicationContext reactContext) {
        super(reactContext);
        listener = new LocationListener();
    }

    @Override
    public String getName() {
        return "CurrentLocationMethod";
    }


    @ReactMethod
    public void startLocation(Callback callback) {
        // Only the latest callback is kept, so a second call before a fix arrives replaces the
        // first, which then never fires.
        currentCallBack = callback;
        requestPermissions();
    }

    private void requestPermissions() {
        PermissionsUtil.getInstance().requestLocationPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                location();
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void location() {
        LocationUtil.getInstance().startLocation(listener);

    }

    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Address address = bdLocation.getAddress();
            // React Native callbacks allow a single invocation, so stopping the request right
            // after this keeps a later fix from calling the same callback again.
            currentCallBack.invoke(bdLocation.getLongitude(), bdLocation.getLatitude(), address.country, address.province, address.city, address.district, address.street, address.address);
            LocationUtil.getInstance().stop();
            Log.e("LocationUtil", "\u7ecf\u5ea6" + bdLocation.getLongitude() + "\u7eac\u5ea6" + bdLocation.getLatitude() + address.country + "/" + address.province + "/" + address.city + "/" + address.district + "/" + address.street + "/" + address.address);
        }
    }
}
