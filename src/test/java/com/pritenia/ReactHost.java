package com.pritenia;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.facebook.soloader.SoLoader;
import com.pritenia.rnmethod.RNMethodPackage;
import com.pritenia.rnmethod.WebViewMethod;
import com.pritenia.util.LocationUtil;
import com.pritenia.util.PermissionsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays React Native's part on the JVM, where its JS engine can't run: a ReactApplicationContext
 * on the application with a CatalystInstance that records the events sent to RCTEventEmitter, the
 * launcher activity as the current activity, and the modules and view manager of the app's package.
 */
public class ReactHost {

    /** Each event sent to JS: view id, event name and params. */
    public final List<Object[]> events = new ArrayList<>();
    public final ReactApplicationContext context;
    public final MainActivity activity;
    public final WebViewMethod webViewManager;
    private final Map<String, NativeModule> modules = new HashMap<>();

    public ReactHost() {
        resetStatics();
        SoLoader.setInTestMode();
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.initializeWithInstance(proxy(CatalystInstance.class, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                switch (method.getName()) {
                    case "getJSModule":
                        return proxy(RCTEventEmitter.class, new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) {
                                events.add(args);
                                return null;
                            }
                        });
                    case "getReactQueueConfiguration":
                        // Its queue threads are answered null by this same handler.
                        return proxy(ReactQueueConfiguration.class, this);
                    default:
                        return method.getReturnType() == boolean.class ? false : null;
                }
            }
        }));
        activity = Robolectric.buildActivity(MainActivity.class).get();
        context.onHostResume(activity);
        RNMethodPackage reactPackage = new RNMethodPackage();
        for (NativeModule module : reactPackage.createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        webViewManager = (WebViewMethod) reactPackage.createViewManagers(context).get(0);
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T module(String name) {
        return (T) modules.get(name);
    }

    /** The names of the events sent to JS, in order. */
    public List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (Object[] event : events) {
            names.add((String) event[1]);
        }
        return names;
    }

    /** The device: location granted, a GPS fix and the geocoder's address for it. */
    public static void fix(double latitude, double longitude, String street) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCountryName("中国");
        address.setAdminArea("四川省");
        address.setLocality("成都市");
        address.setSubLocality("武侯区");
        address.setThoroughfare(street);
        address.setAddressLine(0, "四川省成都市武侯区" + street);
        ReactHost.ShadowPlaces.places = Collections.singletonList(address);
    }

    /** Robolectric keeps static state between tests; the app's singletons start afresh here. */
    private static void resetStatics() {
        PermissionsUtil.isCancel = false;
        ShadowPlaces.places = Collections.emptyList();
        try {
            Field client = LocationUtil.class.getDeclaredField("locationClient");
            client.setAccessible(true);
            client.set(LocationUtil.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** React Native's native maps need its JNI library; its Java map stands in for them. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }

    /** The device geocoder's answers, set by the test. */
    @Implements(Geocoder.class)
    public static class ShadowPlaces {
        public static List<Address> places = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return places;
        }

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return places;
        }
    }
}
