/*
 * Hands React Native six native modules and one view manager, each built new on the given
 * ReactApplicationContext. MainApplication lists this package next to the stock one.
 */
package com.pritenia.rnmethod;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's native modules and the BFWebView view manager with React Native.
 */
public class RNMethodPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // JS looks each module up by the name it reports, so the order of this list carries no
        // meaning.
        return Arrays.<NativeModule>asList(
                new BaiduMethod(reactContext),
                new CurrentLocationMethod(reactContext),
                new LocationMethod(reactContext),
                new PermissionsMethod(reactContext),
                new RNGlobalConstants(reactContext),
                new RNGlobalMethod(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.<ViewManager>singletonList(new WebViewMethod(reactContext));
    }
}
