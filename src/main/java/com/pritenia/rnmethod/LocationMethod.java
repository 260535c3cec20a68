/*
 * Serves the device's location to JavaScript, backed by a cache in the "location"
 * SharedPreferences file. With a cached fix, startLocation answers from the cache at once and
 * still asks for permission so that a fresh fix can refresh it. Without one, it holds the callback
 * until the first fix arrives. The shared PermissionsUtil.isCancel flag stops permission requests
 * from overlapping, and while it is set startLocation answers with zeros and empty strings.
 */
package com.pritenia.rnmethod;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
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

public class LocationMethod extends ReactContextBaseJavaModule {

    private Callback currentCallBack;
    private LocationListener listener;
    /**
     * All eight values are stored as strings, so a cached answer gives longitude and latitude as
     * strings while a live fix gives them as doubles.
     */
    private SharedPreferences sp;

    public LocationMethod(ReactApplicationContext reactContext) {
        super(reactContext);
        listener = new LocationListener();
        sp = reactContext.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    @Override
    public String getName() {
        return "LocationMethod";
    }


    @ReactMethod
    public void startLocation(Callback callback) {
        if (PermissionsUtil.isCancel) {
            // Zero coordinates with empty address fields are the reply for a blocked request.
            callback.invoke(0, 0, "", "", "", "", "", "");
            return;
        }
        if (!TextUtils.isEmpty(sp.getString("longitude", ""))) {
            Log.e("startLocation", "\u5df2\u7ecf\u6709\u5b9a\u4f4d\u6570\u636e\uff0c\u76f4\u63a5\u56de\u8c03\u3002");
            invoke(callback);
        } else {
            // Only this path stores the callback, so the fix listener and the cancel branch answer
            // the request that found the cache empty.
            currentCallBack = callback;
            requestPermissions();
        }
    }

    private void invoke(Callback callback) {
        requestPermissions(); // 保持最新状态。
        // The caller gets the cached values without waiting; the fix requested above only updates
        // what is stored.
        callback.invoke(sp.getString("longitude", ""), sp.getString("latitude", ""), sp.getString("country", ""), sp.getString("province", ""),
                sp.getString("city", ""), sp.getString("district", ""), sp.getString("street", ""), sp.getString("address", ""));
    }

    private void requestPermissions() {
        if (!isSafeContext()) {
            // With nothing cached, the waiting call gets the same empty answer as a denial.
            if (isLocationNull()) {
                currentCallBack.invoke(0, 0, "", "", "", "", "", "");
            }
            return;
        }
        // While the flag is set, no second permission dialog is opened.
        if (PermissionsUtil.isCancel) {
            return;
        }
        // Set before asking; a grant clears it, and so do PermissionsUtil's cancel paths and the
        // return from the app settings.
        PermissionsUtil.isCancel = true;
        PermissionsUtil.getInstance().requestLocationPermissions(getCurrentActivity(), new PermissionsUtil.PermissionsCall() {
            @Override
            public void isJurisdiction() {
                PermissionsUtil.isCancel = false;
                location();
            }

            @Override
            public void cancel() {
                // The null check covers a refusal when no request has yet stored a callback, which
                // happens when every call so far was answered from the cache.
                if (currentCallBack != null) {
                    currentCallBack.invoke(0, 0, "", "", "", "", "", "");
                }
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
            // Checked before saveLocation fills the cache, so only the first fix ever saved
            // answers a caller; later fixes just refresh the stored values.
            if (isLocationNull()) {
                currentCallBack.invoke(bdLocation.getLongitude(), bdLocation.getLatitude(), address.country, address.province, address.city, address.district, address.street, address.address);
            }
            saveLocation(bdLocation, address);
            LocationUtil.getInstance().stop();
            Log.e("LocationUtil", "\u7ecf\u5ea6" + bdLocation.getLongitude() + "\u7eac\u5ea6" + bdLocation.getLatitude() + address.country + "/" + address.province + "/" + address.city + "/" + address.district + "/" + address.street + "/" + address.address);
        }
    }

    private void saveLocation(BDLocation bdLocation, Address address) {
        SharedPreferences.Editor edit = sp.edit();
        // Concatenating with an empty string turns the double into text, for example 30.5 into
        // "30.5".
        edit.putString("longitude", bdLocation.getLongitude() + "");
        edit.putString("latitude", bdLocation.getLatitude() + "");
        edit.putString("country", address.country);
        edit.putString("province", address.province);
        edit.putString("city", address.city);
        edit.putString("district", address.district);
        edit.putString("street", address.street);
        edit.putString("address", address.address);
        edit.apply();
    }

    /**
     * The longitude key alone stands for the whole cache, since saveLocation writes all eight keys
     * in one edit.
     */
    private boolean isLocationNull() {
        return TextUtils.isEmpty(sp.getString("longitude", ""));
    }

    public interface LocationFace {
        void location(double longitude, double latitude, String country, String province,
                      String city, String district, String street, String address);
    }

    // 当前 Activity 存在且未结束时才可申请权限。
    public Boolean isSafeContext() {
        return getCurrentActivity() != null && !getCurrentActivity().isFinishing();
    }

}
