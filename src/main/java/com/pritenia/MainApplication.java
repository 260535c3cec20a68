/*
 * Gives React Native a host with the stock package plus RNMethodPackage. On start, it sets up
 * LocationUtil and AppUtil before any React module can need them.
 */
package com.pritenia;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.pritenia.rnmethod.RNMethodPackage;
import com.pritenia.util.AppUtil;
import com.pritenia.util.LocationUtil;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, the JS bundle is loaded from the app rather than from a
            // development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new RNMethodPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LocationUtil.getInstance().initLocation(this);
        // AppUtil's preference methods read the context stored by this call, so it must come
        // before any of them.
        AppUtil.init(this);
    }
}
