/*
 * Wraps one Baidu LocationClient that asks for single location fixes. initLocation stores the
 * Application and must come first, because startLocation silently returns without it.
 * startLocation builds the client and its options on first use, registers the caller's listener
 * and restarts the client. The start overloads, stop and unRegisterLocationListener all act on
 * that same client and on the one listener field it remembers. MyLocationListener only logs what a
 * fix returns.
 */
package com.pritenia.util;

import android.app.Application;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {

    private Application application = null;

    private LocationClient locationClient;

    private BDAbstractLocationListener listener;

    private static LocationUtil instance;

    /**
     * The shared instance is created lazily on the first call, so all callers share one client and
     * one remembered listener.
     */
    public static LocationUtil getInstance() {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    /**
     * Only the Application is stored here; the LocationClient is built later in startLocation from
     * this context.
     */
    public void initLocation(Application application) {
        this.application = application;
    }

    /**
     * Nothing happens when initLocation was not called or listener is null, so in those cases no
     * fix is asked for and no callback arrives.
     */
    public void startLocation(BDAbstractLocationListener listener) {
        Log.e("LocationUtil", "开始定位。");
        if (application == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        // The previous listener is let go once its fix is done; one still waiting shares the next
        // fix.
        if (locationClient != null && this.listener != null && !locationClient.isStarted()) {
            locationClient.unRegisterLocationListener(this.listener);
        }
        // Only the newest listener is remembered. Older ones that were not unregistered above stay
        // registered with the client.
        this.listener = listener;

        // The client and its options are built only on the first call. Later calls reuse them, so
        // the options below apply only when the client is created.
        if (locationClient == null) {
            locationClient = new LocationClient(application);

            //设置定位参数
            LocationClientOption locationClientOption = new LocationClientOption();
            //高精度定位模式
            locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

            //bd09ll：百度经纬度坐标
            locationClientOption.setCoorType("bd09ll");

            //设置为0，则代表单次定位，即仅定位一次
            locationClientOption.setScanSpan(0);

            //需要地址信息
            locationClientOption.setIsNeedAddress(true);

            //需要返回位置的描述信息
            locationClientOption.setIsNeedLocationDescribe(true);

            //不需要返回设备方向
            locationClientOption.setNeedDeviceDirect(false);

            locationClientOption.setLocationNotify(true);

            //stop的时候不杀死定位进程
            locationClientOption.setIgnoreKillProcess(true);

            locationClientOption.setIsNeedLocationDescribe(true);

            //不需要POI结果
            locationClientOption.setIsNeedLocationPoiList(false);

            locationClientOption.SetIgnoreCacheException(false);

            //使用gps
            locationClientOption.setOpenGps(true);

            // Altitude is not requested, matching the other extras switched off above.
            locationClientOption.setIsNeedAltitude(false);

            //设置定位参数
            locationClient.setLocOption(locationClientOption);

        }
        // The listener is registered on every call, after any idle previous listener was removed
        // above.
        locationClient.registerLocationListener(listener);

        // This goes through start(), which stops the client first, so a fresh single fix is asked
        // for even if the client was still running.
        start();
    }

    /**
     * The client is stopped before it is started so each call requests a new fix. Nothing happens
     * before startLocation has created the client.
     */
    public void start() {
        if (locationClient != null) {
            locationClient.stop();
            locationClient.start();
        }
    }

    /**
     * When listener is the one already remembered, only the client is restarted. Otherwise the old
     * listener is dropped if the client is idle, and the new one goes through startLocation, which
     * also builds the client if needed.
     */
    public void start(BDAbstractLocationListener listener) {
        if (this.listener == listener && locationClient != null) {
            locationClient.stop();
            locationClient.start();
        } else {
            if (locationClient != null && this.listener != null && !locationClient.isStarted()) {
                locationClient.unRegisterLocationListener(this.listener);
            }
            this.listener = listener;
            startLocation(LocationUtil.this.listener);
        }
    }

    /**
     * Returns true only when a client exists and reports itself started.
     */
    public boolean isStart() {
        if (locationClient != null && locationClient.isStarted()) {
            return true;
        }
        return false;
    }

    public void stop() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Any listener other than the remembered one is ignored, and nothing happens before the client
     * exists.
     */
    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        if (this.listener == listener && locationClient != null) {
            locationClient.unRegisterLocationListener(listener);
            this.listener = null;
        }
    }

    /**
     * An inner listener that only writes the fix to the log: the coordinates first, then the parts
     * of the address.
     */
    public class MyLocationListener extends BDAbstractLocationListener
    {
        public MyLocationListener() {

        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            Log.e("LocationUtil","结束定位。");
            double latitude = location.getLatitude();    //获取纬度信息
            double longitude = location.getLongitude();    //获取经度信息
            float radius = location.getRadius();    //获取定位精度

            String coorType = location.getCoorType();
            //获取经纬度坐标类型

            int errorCode = location.getLocType();
            //获取定位类型、定位错误返回码

            Address address = location.getAddress();

            // The address parts are available because the options ask for them through
            // setIsNeedAddress(true).
            Log.e("LocationUtil", "经度"+longitude+"纬度"+latitude+address.country+"/"+address.province+"/"+address.city+"/"+address.district+"/"+address.street+"/"+address.address);
        }
    }

}
