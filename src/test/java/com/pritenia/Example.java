package com.pritenia;

import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.pritenia.rnmethod.LocationMethod;
import com.pritenia.rnmethod.RNGlobalConstants;
import com.pritenia.rnmethod.RNGlobalMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, with ReactHost in React Native's place, calls a few modules as
 * JS would and prints what comes back, then opens the map screen.
 * Run: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReactHost.ShadowPlaces.class)
public class Example {

    @Test
    public void run() {
        ReactHost host = new ReactHost();
        Callback print = new Callback() {
            @Override
            public void invoke(Object... args) {
                System.out.println("  -> " + Arrays.asList(args));
            }
        };

        System.out.println("RNGlobalConstants.getConstants()");
        System.out.println("  -> " + host.<RNGlobalConstants>module("RNGlobalConstants").getConstants());
        RNGlobalMethod global = host.module("RNGlobalMethod");
        System.out.println("RNGlobalMethod.getVersionCode(cb)");
        global.getVersionCode(print);
        System.out.println("RNGlobalMethod.getBuildChannel(cb)");
        global.getBuildChannel(print);

        // The device: location granted, a GPS fix in Chengdu and the geocoder's address for it.
        ReactHost.fix(30.64, 104.04, "人民南路");

        System.out.println("LocationMethod.startLocation(cb)");
        host.<LocationMethod>module("LocationMethod").startLocation(print);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("MapActivity");
        Robolectric.buildActivity(MapActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  -> toast: " + ShadowToast.getTextOfLatestToast().replace('\n', ' '));
    }
}
