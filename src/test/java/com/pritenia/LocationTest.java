/*
 * Checks the location modules and MapActivity against a device stubbed through
 * ReactHost.ShadowPlaces, where ReactHost.fix sets the GPS position and the geocoder's street.
 * Fixes are delivered on the main looper, so each test idles it before looking at answers. The
 * callback keeps the latest arguments and counts its calls.
 */
package com.pritenia;

import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.facebook.react.bridge.Callback;
import com.pritenia.rnmethod.CurrentLocationMethod;
import com.pritenia.rnmethod.LocationMethod;
import com.pritenia.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Fixes from the device's location and geocoder, through LocationUtil. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactHost.ShadowPlaces.class)
public class LocationTest {

    private ReactHost host;
    private List<Object> answer;
    private int answers;
    private final Callback callback = new Callback() {
        @Override
        public void invoke(Object... args) {
            answer = Arrays.asList(args);
            answers++;
        }
    };

    @Before
    public void setUp() {
        host = new ReactHost();
    }

    @Test
    public void cachedLocationAnswersFromTheSavedFixAndRefreshesIt() {
        LocationMethod method = host.module("LocationMethod");
        ReactHost.fix(30.64, 104.04, "人民南路");
        method.startLocation(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing saved yet, the first answer waits for a fresh fix, and its longitude and
        // latitude come back as numbers, longitude first.
        assertEquals(Arrays.<Object>asList(104.04, 30.64, "中国", "四川省", "成都市", "武侯区", "人民南路", "四川省成都市武侯区人民南路"), answer);

        ReactHost.fix(30.60, 104.10, "天府大道");
        method.startLocation(callback);
        // Before any idling, the call answers at once from the saved fix, now as strings, while
        // the refresh is still pending.
        assertEquals(Arrays.<Object>asList("104.04", "30.64", "中国", "四川省", "成都市", "武侯区", "人民南路", "四川省成都市武侯区人民南路"), answer);
        shadowOf(Looper.getMainLooper()).idle();
        method.startLocation(callback);
        // After the refresh, the saved fix is the new one; 104.10 and 30.60 come back as 104.1 and
        // 30.6 once turned into strings.
        assertEquals(Arrays.<Object>asList("104.1", "30.6", "中国", "四川省", "成都市", "武侯区", "天府大道", "四川省成都市武侯区天府大道"), answer);
    }

    @Test
    public void currentLocationAnswersOneFreshFix() {
        ReactHost.fix(30.64, 104.04, "人民南路");
        host.<CurrentLocationMethod>module("CurrentLocationMethod").startLocation(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.<Object>asList(104.04, 30.64, "中国", "四川省", "成都市", "武侯区", "人民南路", "四川省成都市武侯区人民南路"), answer);

        // A later fix for another module doesn't answer the finished call again.
        host.<LocationMethod>module("LocationMethod").startLocation(callback);
        shadowOf(Looper.getMainLooper()).idle();
        // Two calls in all, one per module, so the finished CurrentLocationMethod callback was not
        // invoked again.
        assertEquals(2, answers);
    }

    @Test
    public void mapMovesToTheFixAndShowsTheGeocodedPlace() {
        ReactHost.fix(30.64, 104.04, "人民南路");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BaiduMap map = ((MapView) activity.findViewById(R.id.mapView)).getMap();
        assertEquals(30.64, map.getLocationData().latitude, 0);
        assertEquals(104.04, map.getLocationData().longitude, 0);
        assertEquals(30.64, map.getMapStatus().target.latitude, 0);
        assertEquals(104.04, map.getMapStatus().target.longitude, 0);
        // The toast shows the map's fix as latitude and longitude on two lines.
        assertEquals("latitude=30.64\nlongitude=104.04", ShadowToast.getTextOfLatestToast());
        // A null geocode result must not throw.
        activity.listener.onGetGeoCodeResult(null);
    }

    @Test
    public void aClosedMapGetsNoLaterFix() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        BaiduMap map = ((MapView) controller.get().findViewById(R.id.mapView)).getMap();
        // Destroying the activity before any fix arrives checks that it stops listening, so the
        // map's location data stays null.
        controller.destroy();
        ReactHost.fix(30.64, 104.04, "人民南路");
        // start asks LocationUtil for a new fix directly, with no module involved.
        LocationUtil.getInstance().start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(map.getLocationData());
    }
}
