/*
 * Exposes native Android actions to React Native JavaScript: opening the update screen, requesting
 * runtime permissions, reporting the app version and a fixed channel string, starting and stopping
 * location reporting through an external location library, storing custom URL settings, and
 * killing the process. Most methods that touch the current activity first call isSafeContext, so
 * they do nothing when no activity is attached or it is finishing. The location methods pass the
 * current activity straight to the library. Results reach JavaScript only through Callback
 * arguments, and permission answers arrive at the host activity under the request codes declared
 * here.
 */
package com.pritenia.rnmethod;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.pritenia.AutoActivity;
import com.pritenia.util.AppUtil;

public class RNGlobalMethod extends ReactContextBaseJavaModule {
    public RNGlobalMethod(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module as NativeModules.RNGlobalMethod, so renaming this string
        // breaks every JS caller.
        return "RNGlobalMethod";
    }

    /**
     * Request codes passed to requestPermissions; the host activity's onRequestPermissionsResult
     * gets them back to tell the location batch (1) from the photo batch (2).
     */
    public static final int locationPermissionReqCode = 1;
    public static final int photoPermissionReqCode = 2;

    /**
     * Opens AutoActivity from the current activity with the six update values as Bundle extras
     * keyed by the parameter names; nothing happens when isSafeContext fails.
     */
    @ReactMethod
    public void jump2autoUpdatePage(String baseUrl, String downloadUrl, String updateInfo, String md5Sum, String appVersion, Boolean forceUpdate) {
        //方法中的参数要与js端对应
        Log.d("baseUrl", baseUrl);
        Log.d("downloadUrl", downloadUrl);
        Log.d("updateInfo", updateInfo);
        Log.d("md5Sum", md5Sum);
        Log.d("appVersion", appVersion);
        // forceUpdate must not be null: toString() here would throw before the activity is
        // started.
        Log.d("forceUpdate", forceUpdate.toString());

        if (isSafeContext()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("baseUrl", baseUrl);
            bundle.putString("downloadUrl", downloadUrl);
            bundle.putString("md5Sum", md5Sum);
            bundle.putString("updateInfo", updateInfo);
            bundle.putString("appVersion", appVersion);
            bundle.putBoolean("forceUpdate", forceUpdate);
            intent.putExtras(bundle);
            // The intent is explicit, so only AutoActivity can receive it.
            intent.setClass(getCurrentActivity(), AutoActivity.class);
            getCurrentActivity().startActivity(intent);
        }

    }

    /**
     * check the location permission
     */
    @ReactMethod
    public void checkLocationPermission() {
        Log.d("RNGlobalMethod", "checkLocationPermission");
        if (isSafeContext()) {
            // Below API 23 permissions are granted at install time, so there is nothing to ask at
            // runtime.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If any one of the eight permissions is missing, the whole list is requested;
                // Android prompts only for those not yet granted and reports the rest as granted.
                if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_WIFI_STATE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.ACCESS_NETWORK_STATE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.INTERNET)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)
                        != PackageManager.PERMISSION_GRANTED

                        ) {
                    // The answer is asynchronous and goes to the activity's
                    // onRequestPermissionsResult with code 1; this method returns nothing to
                    // JavaScript.
                    ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,

                            Manifest.permission.INTERNET,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    }, locationPermissionReqCode);
                }
            }
        }
    }

    /**
     * check the photo permission
     */
    @ReactMethod
    public void checkPhotoPermission() {
        if (isSafeContext()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Same pattern as the location check: one missing permission requests both CAMERA
                // and READ_EXTERNAL_STORAGE under code 2.
                if (ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, photoPermissionReqCode);
                }
            }
        }
    }

    //无参的方式获取版本号
    @ReactMethod
    public void getVersionCode(Callback successCallBack) {
        // When there is no usable activity the callback is not invoked at all, so a JS caller
        // waiting on it gets no answer.
        if (isSafeContext()) {
            PackageManager manager = getCurrentActivity().getPackageManager();
            // Stays empty if the package lookup fails, so JavaScript then receives an empty string
            // instead of an error.
            String versionName = "";
            try {
                // Flag 0 asks for no extra package details; versionName is all that is read.
                PackageInfo info = manager.getPackageInfo(getCurrentActivity().getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            successCallBack.invoke(versionName);
        }
    }

    /**
     * Wraps the six JS strings in one ShippingNoteInfo and hands a one-element array to the
     * location library's start call; the outcome is shown only as a toast, and nothing is returned
     * to JavaScript.
     */
    @ReactMethod
    public void startLocation(String shippingNoteNumber, String serialNumber, String startCode, String endCode,
                              String sendCount, String alreadySendCount) {
        Log.d("shippingNoteNumber", shippingNoteNumber);
        Log.d("serialNumber", serialNumber);
        Log.d("startCode", startCode);
        Log.d("endCode", endCode);
        Log.d("sendCount", sendCount);
        Log.d("alreadySendCount", alreadySendCount);

        ShippingNoteInfo[] infos = new ShippingNoteInfo[1];

        ShippingNoteInfo info = new ShippingNoteInfo();
        info.setShippingNoteNumber(shippingNoteNumber);
        info.setSerialNumber(serialNumber);
        info.setStartCountrySubdivisionCode(startCode);
        info.setEndCountrySubdivisionCode(endCode);
        // sendCount and alreadySendCount arrive as strings and are parsed here; a non-numeric or
        // null value throws NumberFormatException before the library is called.
        info.setSendCount(Integer.parseInt(sendCount));
        info.setAlreadySendCount(Integer.parseInt(alreadySendCount));

        infos[0] = info;

        LocationOpenApi.start(getCurrentActivity(), infos, new OnResultListener() {

            @Override
            public void onSuccess() {
                //定位请求成功
                Toast.makeText(getCurrentActivity(), "定位成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String s, String s1) {
                // Both strings from the library appear in the toast as they are.
                Toast.makeText(getCurrentActivity(), "定位失败！" + "s:" + s + "s1:" + s1, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Mirrors startLocation step for step, including the parsing of the two counts, but ends with
     * the library's stop call.
     */
    @ReactMethod
    public void stopLocation(String shippingNoteNumber, String serialNumber, String startCode, String endCode,
                              String sendCount, String alreadySendCount) {
        Log.d("shippingNoteNumber", shippingNoteNumber);
        Log.d("serialNumber", serialNumber);
        Log.d("startCode", startCode);
        Log.d("endCode", endCode);
        Log.d("sendCount", sendCount);
        Log.d("alreadySendCount", alreadySendCount);

        ShippingNoteInfo[] infos = new ShippingNoteInfo[1];

        ShippingNoteInfo info = new ShippingNoteInfo();
        info.setShippingNoteNumber(shippingNoteNumber);
        info.setSerialNumber(serialNumber);
        info.setStartCountrySubdivisionCode(startCode);
        info.setEndCountrySubdivisionCode(endCode);
        info.setSendCount(Integer.parseInt(sendCount));
        info.setAlreadySendCount(Integer.parseInt(alreadySendCount));

        infos[0] = info;

        LocationOpenApi.stop(getCurrentActivity(), infos, new OnResultListener() {

            @Override
            public void onSuccess() {
                //定位请求成功
                Toast.makeText(getCurrentActivity(), "定位成功！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(String s, String s1) {
                Toast.makeText(getCurrentActivity(), "定位失败！" + "s:" + s + "s1:" + s1, Toast.LENGTH_LONG).show();
            }
        });
    }

    @ReactMethod
    public void getBuildChannel(Callback successCallBack) {
        // Always answers with the literal "line", whatever build is running.
        successCallBack.invoke("line");
    }

    @ReactMethod
    public void saveCustomUrl(String inputCustomUrl) {
        // Storage and its format are left to AppUtil; this method only forwards the value.
        AppUtil.saveCustomUrl(inputCustomUrl);
    }

    @ReactMethod
    public void saveIsCustom(boolean isCustom) {
        AppUtil.saveIsCustom(isCustom);
    }

    @ReactMethod
    public void exitApp() {
        // Kills this process at once: no activity lifecycle callbacks run and the React instance
        // is not torn down in order.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * True only when a current activity exists and is not finishing; returned as a boxed Boolean
     * but never null.
     */
    public Boolean isSafeContext() {
        return !(getCurrentActivity() == null || getCurrentActivity().isFinishing());
    }
}
