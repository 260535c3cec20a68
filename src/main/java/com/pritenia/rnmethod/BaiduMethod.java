/*
 * Exposes the YingYan tracking helper to JavaScript under the name BaiduMethod. Each React method
 * forwards to one YingYanUtil built in the constructor, so every call shares that helper.
 */
package com.pritenia.rnmethod;

import android.util.Log;

import com.example.yingyanlirary.YingYanUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class BaiduMethod extends ReactContextBaseJavaModule {

    private YingYanUtil yingYanUtil;

    public BaiduMethod(ReactApplicationContext reactContext) {
        super(reactContext);

        // The application context is passed rather than the React context, so the helper is not
        // tied to any one activity.
        yingYanUtil = new YingYanUtil(reactContext.getApplicationContext());
    }

    @Override
    public String getName() {
        return "BaiduMethod";
    }

    @ReactMethod
    public void requestPermission() {
    }


    @ReactMethod
    public void startService(int serverId, String entityName, int packInterval, int PackSize, String port, String adr, String phone, String siteId) {
        Log.e("YingYan", " " + entityName + "   " + packInterval + "pack  " + PackSize);
        // Arguments are forwarded in their order, with false inserted as the fifth argument
        // between the pack size and the port.
        yingYanUtil.startService(serverId, entityName, packInterval, PackSize, false, port, adr, phone, siteId);
    }

    @ReactMethod
    public void stopService() {
        yingYanUtil.stopService();
    }

    @ReactMethod
    public void startGaterService() {
        Log.i("YingYan", "\u542f\u52a8\u91c7\u96c6");
        yingYanUtil.startGather();
    }


    @ReactMethod
    public void stopGaterService() {
        yingYanUtil.stopGather();
    }

}
