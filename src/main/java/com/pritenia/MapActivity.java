/*
 * Shows a map screen that centres on the device's position and also runs one forward geocode
 * lookup. onCreate wires the map view and location layer, then sends a location request through
 * the LocationUtil singleton and a geocode query through the GeoCoder. The fix arrives in
 * LocationListener, which moves the map through setMapLocation and stops the request. The geocode
 * answer arrives in the anonymous listener, which shows a toast and destroys the GeoCoder.
 * onDestroy releases the map view and the GeoCoder and unregisters the listener.
 */
package com.pritenia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pritenia.util.LocationUtil;

public class MapActivity extends AppCompatActivity {


    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    /**
     * One instance is kept for the activity's lifetime so that onDestroy unregisters the same
     * object that startLocation handed to LocationUtil.
     */
    private LocationListener locationListener = null;
    private GeoCoder mSearch = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mMapView = findViewById(R.id.mapView);

        mBaiduMap = mMapView.getMap(); // 获取百度地图对象。
        mBaiduMap.setMyLocationEnabled(true); // 开启定位图层。
        // Created before startLocation below, which passes it to LocationUtil; moving the call
        // above this line would hand over null.
        locationListener = new LocationListener();

        mSearch = GeoCoder.newInstance(); // 地址查询。

        // Both requests run side by side; each answer comes back later through its own listener.
        startLocation(); // 定位。
        search(); // 搜索。
    }

    private void startLocation() {
        LocationUtil.getInstance().startLocation(locationListener);
    }

    private void search() {
        // The listener is attached before geocode() so the answer has somewhere to go; the query
        // uses a fixed city name and address string.
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.geocode(new GeoCodeOption().city("\u6210\u90fd").address("\u6b66\u4faf\u533a"));

    }


    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        //地理编码查询结果回调函数
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            // A null or failed result also destroys the GeoCoder, so after the first answer,
            // success or not, the instance is finished.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有检索到结果
                mSearch.destroy();
                return;
            }
            //经纬度
            LatLng location = result.getLocation();
            // A success without coordinates shows no toast.
            if (location != null) {
                Toast.makeText(MapActivity.this, "latitude=" + location.latitude + "\nlongitude=" + location.longitude, Toast.LENGTH_LONG).show();
            }
            mSearch.destroy();
        }

        // 反向地理编码查询结果回调函数。
        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // No reverse lookup is requested in this class; the empty branch means both outcomes
            // only destroy the GeoCoder.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //没有检索到结果
            }

            mSearch.destroy();
        }
    };


    /**
     * Pushes a fix into the location layer with the heading fixed at 100 and then recentres the
     * map on the same point, so the marker and the camera agree.
     */
    private void setMapLocation(double latitude, double longitude) {
        // 构造定位数据

        MyLocationData locData = new MyLocationData.Builder()
                .direction(100).latitude(latitude)
                .longitude(longitude).build();

        // 设置定位数据

        mBaiduMap.setMyLocationData(locData);

        //设置定位图层配置信息

        BitmapDescriptor customMarker = BitmapDescriptorFactory.fromResource(R.drawable.ic_launcher);

        // The true flag turns on the direction display, which uses the heading of 100 set above,
        // with the launcher icon as the marker.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, customMarker);
        mBaiduMap.setMyLocationConfiguration(config);

        // 将地图移动到指定经纬度。
        LatLng mark = new LatLng(latitude, longitude);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mark).build());
        mBaiduMap.setMapStatus(mapStatusUpdate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view's lifecycle calls follow the activity's, so the view pauses, resumes and
        // frees its resources with it; a lookup or fix still pending is dropped.
        mMapView.onDestroy();
        // Detaching the listener here keeps a late fix from calling setMapLocation on a destroyed
        // map.
        mSearch.destroy();
        LocationUtil.getInstance().unRegisterLocationListener(locationListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onResume also runs right after onCreate, so a fresh launch asks LocationUtil for a fix
        // twice.
        startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    //定位监听
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.e("LocationUtil", "\u7ed3\u675f\u5b9a\u4f4d\u3002");
            // The request is stopped once the map has moved, so each startLocation call ends after
            // its first fix.
            setMapLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
            Address address = bdLocation.getAddress();
            Log.e("MapActivity", "\u7ecf\u5ea6" + bdLocation.getLongitude() + "\u7eac\u5ea6" + bdLocation.getLatitude() + address.country + "/" + address.province + "/" + address.city + "/" + address.district + "/" + address.street + "/" + address.address);
            LocationUtil.getInstance().stop();
        }
    }


}
